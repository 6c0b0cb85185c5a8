/*
 * Edits one saved delivery address identified by mIuid. mIuid, mType and mIsOrderDatael must
 * already be set when initData runs, because initData loads the current address right away. When
 * mType is "order" it uses getAddress, and any other value uses getDrugAddress; either callback
 * fills the form and the three region fields. The region picker overwrites those fields, and the
 * save button validates the form before sending everything through updateDrugAddress. On a result
 * of 1 the screen closes and, for order-detail callers, an event is posted on BusUtils.
 */
package com.gallarix.user.ui.activity

import android.text.SpannableStringBuilder
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.Util
import com.gallarix.user.view.AddressDialog
import com.gallarix.user.viewmodel.MineViewModel
import android.os.Bundle

class ChangeAddressActivity : BaseActivity(R.layout.activity_changaddress_layout) {

    /**
     * Created on first use, which is the address load in initData.
     */
    private val mMineVm by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }

    // Filled from the "iuid", "type" and "isOrderDatael" intent extras by the ARouter injector
    @JvmField
    var mIuid: String = ""

    @JvmField
    var mType: String = ""

    @JvmField
    var mIsOrderDatael: Boolean = false

    /**
     * Region parts sent on save; they are set by the load callback or the picker, never read back
     * from the region TextView. The save check looks only at that TextView's text, so these can
     * still be empty when it passes.
     */
    var mProvince = ""
    var mCity = ""
    var mCounty = ""

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary) //顶部状态栏颜色
            autoStatusBarDarkModeEnable(true, 0.2f) //沉浸式字体颜色
            fitsSystemWindows(true)
            keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false
        }.init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate() //加载
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.edit_address)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        userAddressIuid(mIuid)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_edit_region).setOnClickListener {
            // The dialog opens only when Util.isFastClick() returns true; the save handler uses
            // the same gate.
            if (!Util.isFastClick()){
                return@setOnClickListener
            }
            showAddressDialog()
        }
        findViewById<TextView>(R.id.tv_edit_save).setOnClickListener {
            if (!Util.isFastClick()){
                return@setOnClickListener
            }
            val name = findViewById<EditText>(R.id.et_edit_name).text.toString()
            if (name.isEmpty()) {
                ToastUtils.showShort(R.string.receiver)
                return@setOnClickListener
            }
            val mobile = findViewById<EditText>(R.id.et_edit_mobile).text.toString()
            // Only length is checked: "1380013800" (10 characters) is rejected, and any 11 or more
            // characters pass, digits or not.
            if (mobile.isEmpty() || mobile.length < 11) {
                ToastUtils.showShort(R.string.mobile)
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.tv_edit_region).text.toString().isEmpty()) {
                ToastUtils.showShort(R.string.your_region)
                return@setOnClickListener
            }
            val detail = findViewById<EditText>(R.id.et_edit_detail).text.toString()
            if (detail.isEmpty()) {
                ToastUtils.showShort(R.string.input_address)
                return@setOnClickListener
            }
            addAddress(mIuid, name, mobile, mProvince, mCity, mCounty, detail)
        }
    }

    private fun showAddressDialog() {
        val addressDialog = AddressDialog(this)
        addressDialog.setOnAddressSelectedListener { province: Province, city: City, county: County?, _: Street? ->
            findViewById<TextView>(R.id.tv_edit_region).text = if (county == null) StringBuilder().append(province.name).append(city.name).toString() else StringBuilder().append(province.name).append(city.name).append(county.name).toString()
            mProvince = province.name
            mCity = city.name
            mCounty = county?.name ?: ""
            addressDialog.dismiss()
        }
        addressDialog.show()
    }

    /**
     * Both branches fill the same four views and region fields the same way; only the view model
     * call differs, and mType is passed to either one.
     */
    private fun userAddressIuid(iuid: String) {
        if (mType == "order") {
            mMineVm.getAddress(iuid, mType) {
                findViewById<EditText>(R.id.et_edit_name).setText(SpannableStringBuilder(it.man_name))
                findViewById<EditText>(R.id.et_edit_mobile).setText(SpannableStringBuilder(it.man_phone))
                // Loaded regions are space-separated, e.g. "P C Z", unlike the picker's joined
                // form; the save check only needs this text to be non-empty.
                findViewById<TextView>(R.id.tv_edit_region).text = StringBuilder().append(it.province).append(" ").append(it.city).append(" ").append(it.zone).toString()
                findViewById<EditText>(R.id.et_edit_detail).setText(SpannableStringBuilder(it.address))
                mProvince = it.province
                mCity = it.city
                mCounty = it.zone
            }
        } else {
            mMineVm.getDrugAddress(iuid, mType) {
                findViewById<EditText>(R.id.et_edit_name).setText(SpannableStringBuilder(it.man_name))
                findViewById<EditText>(R.id.et_edit_mobile).setText(SpannableStringBuilder(it.man_phone))
                findViewById<TextView>(R.id.tv_edit_region).text = StringBuilder().append(it.province).append(" ").append(it.city).append(" ").append(it.zone).toString()
                findViewById<EditText>(R.id.et_edit_detail).setText(SpannableStringBuilder(it.address))
                mProvince = it.province
                mCity = it.city
                mCounty = it.zone
            }
        }
    }

    /**
     * Sends the edited values and mType through updateDrugAddress for every type, including
     * "order".
     */
    private fun addAddress(iuid: String, name: String, mobile: String, province: String, city: String, zone: String, address: String) {
        mMineVm.updateDrugAddress(iuid, name, mobile, province, city, zone, address, mType) {
            // Any result other than 1 leaves the screen open with no message.
            if (it == 1) {
                if (mIsOrderDatael) {
                    // Posted only for callers that set isOrderDatael, before the toast and finish.
                    BusUtils.post("updateDrugAddressSuccess")
                }
                ToastUtils.showShort("修改成功")
                finish()
            }
        }

    }

}
