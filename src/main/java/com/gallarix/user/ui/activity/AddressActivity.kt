/*
 * Lists the user's saved addresses and lets them be added, edited, deleted or, when opened with
 * select set, picked and handed back to the caller. The list is loaded through MineViewModel into
 * mAddressList, which backs the adapter, and each change to it is followed by
 * notifyDataSetChanged. The add and edit screens are opened with request code 60, and a successful
 * return clears and reloads the whole list. Deletion goes through a confirm dialog and removes the
 * row only after the view model reports success.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SizeUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.AddressAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Address
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.MineViewModel

@Route(path = "/app/AddressActivity")
class AddressActivity : BaseActivity(R.layout.activity_address) {
    private val mMineVm by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }
    private lateinit var mAddressAdapter: AddressAdapter
    private var mAddressList: ArrayList<Address> = ArrayList()
    /**
     * Filled from the "select" extra by the injector in AddressActivity$$ARouter$$Autowired; when
     * false, tapping a row does nothing.
     */
    @Autowired(name = "select")
    @JvmField
    var mIsSelect = false
    private var mIsFrist = true


    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true).init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.address)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter must be created first, because userAddress's callback calls
        // notifyDataSetChanged on the lateinit mAddressAdapter.
        initAddressAdapter()
        userAddress()
    }


    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_address_bt).setOnClickListener { ARouter.getInstance().build("/app/EditAddressActivity").navigation(this, 60) }
    }

    private fun initAddressAdapter() {
        mAddressAdapter = AddressAdapter(R.layout.item_address_detail, mAddressList)
        // Only these two child views are registered, so the else branch below is reached for the
        // delete icon.
        mAddressAdapter.addChildClickViewIds(R.id.iv_item_address_edit,R.id.iv_item_address_delete)
        val horizontalDividerItemDecoration = HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10)
                .build()
        findViewById<RecyclerView>(R.id.rv_address_list).addItemDecoration(horizontalDividerItemDecoration)
        findViewById<RecyclerView>(R.id.rv_address_list).adapter = mAddressAdapter
        // Edit passes isEdit and the row's iUID and uses the same request code 60 as adding, so a
        // successful return from either screen reloads the list.
        mAddressAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_item_address_edit -> {
                    ARouter.getInstance().build("/app/EditAddressActivity")
                            .withBoolean("isEdit",true)
                            .withString("iuid",mAddressList[position].iUID)
                            .navigation(this, 60) }
                else ->showRemindDialog(position)
            }
        }

        // In select mode the tapped address is serialised with fastjson into the "address" extra
        // and returned as RESULT_OK; otherwise the tap is ignored.
        mAddressAdapter.setOnItemClickListener { _, _, position ->
            if (mIsSelect) {
                setResult(Activity.RESULT_OK, Intent().putExtra("address", JSON.toJSONString(mAddressList[position])))
                finish()
            }
        }
    }

    private fun showRemindDialog(position: Int) {
        // The Address object is captured here rather than the position, because the list may be
        // reloaded while the dialog is open.
        val address = mAddressList[position]
        val dialog = NormalDialog(this)
        dialog.isTitleShow(false)
                .content("确定删除吗？").contentGravity(Gravity.CENTER).btnText("取消", "确定").cornerRadius(SizeUtils.dp2px(3f))
        dialog.show()
        // The first button only dismisses the dialog; the second dismisses it and then deletes the
        // address.
        dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() },
                OnBtnClickL { dialog.dismiss()
                    // The index is looked up again at confirm time; if the address is no longer in
                    // the list, indexOf gives -1 and nothing is deleted.
                    val index = mAddressList.indexOf(address)
                    if (index >= 0) deleteAddress(index)
                })

    }

    private fun userAddress() {
        mIsFrist = false
        mMineVm.userAddress {
            mAddressList.addAll(it)
            mAddressAdapter.notifyDataSetChanged()
        }
    }

    private fun deleteAddress(position: Int) {
        val iuid = mAddressList[position].iUID
        mMineVm.deteleAddress(iuid) {
                    // The row is removed by its iUID, which was read when the delete was confirmed,
                    // and only after the server call succeeds.
                    mAddressList.removeAll { it.iUID == iuid }
                    mAddressAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the add or edit screen triggers a reload; cancelling leaves the
        // list as it is.
        if (requestCode == 60 && resultCode== Activity.RESULT_OK){
            // Clearing first stops userAddress's addAll from appending the fresh rows after the
            // old ones, which would show every address twice.
            if (mAddressList.isNotEmpty()){
            mAddressList.clear()
            mAddressAdapter.notifyDataSetChanged()}
            userAddress()
        }
    }
}
