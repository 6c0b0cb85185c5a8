/*
 * Screen for entering or editing a delivery address: recipient name, phone, region, street detail
 * and a default flag. initData reads mIsEdit and mIuid, so they must be set before it runs; in
 * edit mode the saved record is loaded through MineViewModel and written into the form. The region
 * comes either from AddressDialog's cascading picker or from the map screen. The map screen
 * returns through onActivityResult under request code 100 and also fills the detail field. Save
 * checks the fields in order, stops at the first failure with a toast, and otherwise hands them to
 * MineViewModel.addAddress, whose callback reports RESULT_OK and closes the screen.
 */
package com.gallarix.user.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder

import androidx.lifecycle.ViewModelProviders

import chihane.jdaddressselector.OnAddressSelectedListener
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.Util
import com.gallarix.user.view.AddressDialog
import com.gallarix.user.viewmodel.MineViewModel

import kotlinx.android.synthetic.main.activity_editaddress.*

class EditAddressActivity :BaseActivity(R.layout.activity_editaddress){
    // Id of the address record; it stays empty unless the "iuid" extra is present, and it is
    // passed to addAddress on every save, in edit mode or not.
    @JvmField
    var mIuid: String = ""

    // When true, initData loads the record for mIuid; when false, the form starts empty.
    @JvmField
    var mIsEdit = false

    // Created on first use and scoped to this activity by ViewModelProviders, so the same instance
    // is kept across configuration changes.
    private val mMineVm by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.edit_address)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if(mIsEdit)
            userAddressIuid(mIuid)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }

        tv_edit_region.setOnClickListener {
            // A tap only proceeds when Util.isFastClick returns true; otherwise it is ignored.
            if(!Util.isFastClick()){
                return@setOnClickListener
            }
            showAddressDialog()
        }

        tv_edit_save.setOnClickListener {
            if(!Util.isFastClick()){
                return@setOnClickListener
            }
            val name = et_edit_name.text.toString()
            if(name.isEmpty()){
                ToastUtils.showShort("请输入收货人信息")
                return@setOnClickListener
            }

            val mobile = et_edit_mobile.text.toString()
            // Only the length is checked, not the characters: "12345678901" (11 characters) passes
            // and "1234567890" (10) is rejected.
            if (mobile.isEmpty() || mobile.length < 11) {
                ToastUtils.showShort("请输入正确的电话号码")
                return@setOnClickListener
            }

            val region = tv_edit_region.text.toString()
            if (region.isEmpty()) {
                ToastUtils.showShort("请选择所在区域")
                return@setOnClickListener
            }

            val detail = et_edit_detail.text.toString()
            if (detail.isEmpty()) {
                ToastUtils.showShort(R.string.input_address)
                return@setOnClickListener
            }

            val switch = st_edit_default

            // The region is sent as one space-separated string, exactly as the picker or map
            // screen wrote it, not split into province, city and county.
            addAddress(mIuid,name,mobile,region,detail,switch.isChecked)
        }

        iv_edit_location.setOnClickListener {
            // Both location permissions are requested together. The map screen opens from
            // onGranted, and onDenied shows a toast asking the user to enable them by hand.
            if(!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
                PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: MutableList<String>) {
                            // Request code 100 is the one onActivityResult checks before reading
                            // the picked address.
                            ARouter.getInstance()
                                .build("/app/MapActivity")
                                .navigation(this@EditAddressActivity,100)
                        }

                        override fun onDenied(
                            permissionsDeniedForever: MutableList<String>,
                            permissionsDenied: MutableList<String>
                        ) {
                            ToastUtils.showShort("没有相应权限，请手动开启权限")
                        }

                    }).theme(object : PermissionUtils.ThemeCallback {
                        override fun onActivityCreate(activity: Activity) {
                            // Shows the system permission-request activity full screen.
                            ScreenUtils.setFullScreen(activity)
                        }
                    }).request()
            }else{
                ARouter.getInstance()
                    .build("/app/MapActivity")
                    .navigation(this@EditAddressActivity,100)
            }
        }
    }

    private fun showAddressDialog(){
        val dialog = AddressDialog(this)
        dialog.setOnAddressSelectedListener(object :
            OnAddressSelectedListener {
            override fun onAddressSelected(
                province: Province?,
                city: City?,
                county: County?,
                street: Street?
            ) {
                // For example, province "A" only gives "A", province "A" plus city "B" gives "A
                // B", and a county "C" gives "A B C". A picked street is never shown.
                tv_edit_region.text = when{
                    county == null && city == null -> province?.name.toString()
                    county == null -> "${province?.name} ${city?.name}"
                    else -> "${province?.name} ${city?.name} ${county?.name}"
                }

                // The dialog is closed only after a selection has been written into the region
                // field.
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun userAddressIuid(iuid:String){
        // The callback gets the stored address; text fields take it as editable text, and the
        // region is rebuilt in the same space-separated form the picker produces.
        mMineVm.userAddressIuid(iuid){
            et_edit_name.text = SpannableStringBuilder(it.name)
            et_edit_mobile.text = SpannableStringBuilder(it.phone)
            tv_edit_region.text = "${it.province} ${it.city} ${it.zone}"
            et_edit_detail.text = SpannableStringBuilder(it.theAdd)
            // Only defaultFlag 1 turns the switch on; any other value leaves it off.
            st_edit_default.isChecked = it.defaultFlag==1
        }
    }

    private fun addAddress(iuid:String,name:String,mobile:String,region:String,detail:String,checked:Boolean){
        // Only the message from the callback is used, and the first argument is ignored. The
        // message is toasted, RESULT_OK is set for the launching screen, and this screen closes.
        mMineVm.addAddress(iuid,name,mobile,region,detail,checked){_,info ->
            ToastUtils.showShort(info)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Address picked on the map screen
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // The map screen returns the region under "address" and the remaining detail under
            // "other". Any other result is only passed to super.
            tv_edit_region.text = data!!.getStringExtra("address")
            et_edit_detail.setText(data.getStringExtra("other"))
        }
    }
}
