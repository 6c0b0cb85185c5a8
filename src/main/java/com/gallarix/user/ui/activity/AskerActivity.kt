/*
 * Shows the user's Asker records in a RecyclerView and lets the user pick, edit, add or delete
 * them. The list is loaded by MineViewModel.myPatient into mAskerList, which is changed in place
 * before the adapter is notified. A row tap either returns that record to the caller when
 * isConfirm is set, or opens AskerInfoActivity with request code 20. A successful delete, or a
 * RESULT_OK for request 20, clears the list and fetches it again, because myPatient only appends.
 * initAskerAdapter has to run before the first myPatient call, since the fetch callback uses the
 * lateinit adapter.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.AskerAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Asker
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.MineViewModel

/**
 * describe:咨询者详细页面
 */
class AskerActivity : BaseActivity(R.layout.activity_asker) {

    /**
     * Read from the "isConfirm" intent extra by the injector class in this package. When false,
     * which is the default, a row tap opens the edit screen instead of returning the row.
     */
    @JvmField
    var isConfirm: Boolean = false   //是否是确认页面

    /**
     * Created on first access. ViewModelProviders scopes it to this activity, so the same instance
     * is returned while the activity lives.
     */
    internal val mMineVm: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    /**
     * Set in initAskerAdapter. Touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var  mAskerAdapter:AskerAdapter

    /**
     * Every load and clear mutates this list in place and then notifies mAskerAdapter, so row
     * positions index straight into it.
     */
    var mAskerList = ArrayList<Asker>()

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.colorPrimary)
        immersionBar.autoStatusBarDarkModeEnable(true, 0.2f).fitsSystemWindows(true)
            .keyboardEnable(true).init()
    }

    /**
     * 初始化控件
     * Init views.
     */
    override fun initTitle() {
        // A ViewStub can be inflated only once, and a second inflate() call throws.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.askerInfo)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * 初始化数据处理
     * Init data.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initAskerAdapter()
        myPatient()  //获取就诊人列表数据
    }

    /**
     * 初始化就诊人列表适配器
     */
    private fun initAskerAdapter(){
        mAskerAdapter = AskerAdapter(R.layout.item_asker_detail,mAskerList)
        // Taps on the delete icon go to the child-click listener below rather than to the
        // row-click listener.
        mAskerAdapter.addChildClickViewIds(R.id.iv_item_asker_dele)
        val divider = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.line_gray).margin(SizeUtils.dp2px(10f),SizeUtils.dp2px(10f)).sizeResId(R.dimen.height_1).build()
        findViewById<RecyclerView>(R.id.rv_asker_list).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.rv_asker_list).adapter = mAskerAdapter
        mAskerAdapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if(isConfirm){  //选中就诊人
                    // Confirm mode serializes the tapped record with fastjson under the extra
                    // "asker". The return is needed because finish() does not stop this method,
                    // and without it the edit screen would open too.
                    setResult(Activity.RESULT_OK, Intent().putExtra("asker",JSON.toJSONString(mAskerList[position])))
                    finish()
                    return
                }
                // Edit mode passes isEdit=true and the row's iUID. Request code 20 is the one
                // onActivityResult reloads on.
                ARouter.getInstance().build("/app/AskerInfoActivity").withBoolean("isEdit",true)
                        .withString("iuid",mAskerList[position].iUID).navigation(this@AskerActivity,20)
            }

        })
        mAskerAdapter.setOnItemChildClickListener(object :OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    showDialog(mAskerList[position].iUID)
            }

        })
    }

    /*删除确认弹出框*/
    private fun showDialog(iuid: String){
        // The first button, "取消", only dismisses. The second, "确定", dismisses and then deletes.
        val dialog = NormalDialog(this)
        dialog.isTitleShow(false)
            .content("确定删除吗？").contentGravity(Gravity.CENTER).btnText("取消", "确定")
            .cornerRadius(SizeUtils.dp2px(3f).toFloat())
        dialog.show()
        dialog.setOnBtnClickL(OnBtnClickL {
            dialog.dismiss()
        }, OnBtnClickL {
            dialog.dismiss()
            mMineVm.patientDel(iuid) {
                // A code of 1 counts as success. The list is cleared before myPatient because
                // myPatient appends, and without the clear every row would show twice.
                if(it.code == 1){
                    if(mAskerList != null && mAskerList.size>0){
                        mAskerList.clear()
                    }
                    ToastUtils.showShort("删除成功")
                    myPatient()
                }else if(it.msg != null){
                    ToastUtils.showShort(it.msg)
                }
            }
        })
    }

    /**
     * 事件处理
     * Handle Event Processing
     */
    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {  // return
            finish()
        }

        findViewById<TextView>(R.id.tv_asker_add).setOnClickListener {  //添加咨询人
            // Opens AskerInfoActivity with no isEdit or iuid extras, under the same request code
            // 20, so a successful add also triggers a reload.
            ARouter.getInstance().build("/app/AskerInfoActivity").navigation(this,20)
        }

    }

    /*获取就诊人列表数据*/
    internal fun myPatient(){
        // Appends whatever the ViewModel returns. For example, with 3 records already shown, a
        // call without clearing first leaves 6 rows.
        mMineVm.myPatient {
            mAskerList.addAll(it)
            mAskerAdapter.notifyDataSetChanged()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from the add and edit screens change nothing.
        if(resultCode != Activity.RESULT_OK) return
        if(requestCode == 20){
            // Clearing and notifying right away removes the stale rows while the new fetch is
            // still running.
            if(!mAskerList.isEmpty()) {
                mAskerList.clear()
                mAskerAdapter.notifyDataSetChanged()
            }
            myPatient()
        }


    }
}
