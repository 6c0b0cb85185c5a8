/*
 * Settings screen that shows the installed version and links to the terms, privacy, about and
 * account-cancellation pages, and that runs the update check and logout. Every click goes through
 * onClick, which routes by view id to an ARouter page, the logout confirmation dialog or the
 * update check. Logout and the update check both start view model calls, and their callbacks do
 * the follow-up work. Notices are loaded into mNotices when the screen starts, and JumpAround
 * searches them later.
 */
package com.gallarix.user.ui.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ColorUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.Notice
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.util.updateUtilt.VersionUpdateUtilt
import com.gallarix.user.viewmodel.IndexViewModel
import com.gallarix.user.viewmodel.MineViewModel
import io.rong.imlib.RongIMClient

@BindEventBus
class SettingActivity : BaseActivity(R.layout.activity_setting), View.OnClickListener {

    /**
     * Both view models are created lazily on first use and scoped to this activity through
     * ViewModelProviders.of(this), so each access returns the same instance.
     */
    private val mMineVm by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }
    private val mIndexVm by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }
    private val mServiceUrl = ApiServices.baseUrl + "/index/gethtml?IUID=terms_service" //条款服务链接
    private val mPrivateUrl = ApiServices.baseUrl + "/index/gethtml?IUID=user_private" //用户隐私链接
    /**
     * Filled only by the getBulletins callback, and appended to rather than replaced; until that
     * callback runs, the list is empty.
     */
    private var mNotices = arrayListOf<Notice>()

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.system_setting)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // INVISIBLE rather than GONE keeps the logout text and the cancel-account row taking up
        // layout space when no user is logged in; this class reads the login state only here.
        findViewById<TextView>(R.id.tv_setting_logout).visibility = if (UserUtil.isLogin()) View.VISIBLE else View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_write_off).visibility = if (UserUtil.isLogin()) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_version_number).text = "当前版本${getVersion()}"
        getBulletins()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_setting_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_setting_policy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_setting_about).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_setting_logout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_update).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_write_off).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A click goes on only when Util.isFastClick() returns true; otherwise it is dropped
        // before any routing.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.tv_setting_service -> {//服务条款
                ARouter.getInstance().build("/app/Web1Activity")
                        .withString("url", mServiceUrl)
                        .withString("Type_title", "皮小度互联网医院服务条款")
                        .withInt("type", 0)
                        .navigation()
            }
            R.id.tv_setting_policy -> {//隐私条例
                ARouter.getInstance().build("/app/Web1Activity")
                        .withString("url", mPrivateUrl)
                        .withString("Type_title", "皮小度互联网医院个人隐私政策")
                        .withInt("type", 0)
                        .navigation()
            }
            R.id.tv_setting_about -> {//关于皮小度
                ARouter.getInstance().build("/app/AboutActivity").navigation()
            }
            // Logout does not start here; the user must first confirm it in showWarnDialog.
            R.id.tv_setting_logout -> {
                showWarnDialog()
            }
            R.id.ll_update -> {//检测更新
                checkUpData()
            }
            R.id.ll_write_off -> {//注销账号
                ARouter.getInstance().build("/app/CancelAccountActivity").navigation()
            }
            else -> {
            }
        }
    }

    //注销账号事件分发
    @BusUtils.Bus(tag = "CancelAccount", threadMode = BusUtils.ThreadMode.MAIN)
    fun CancelAccount() {
        // Runs on the main thread when a BusUtils post with the tag CancelAccount arrives, closing
        // this screen; it fires only while this instance is registered with BusUtils.
        finish()
    }

    private fun showWarnDialog() {
        val dialog = NormalDialog(this)
        dialog.isTitleShow(false)
                .cornerRadius(5f)
                .content("是否确定退出登录 ?")
                .contentTextSize(15f)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(ColorUtils.getColor(R.color.text_black3))
                .dividerColor(ColorUtils.getColor(R.color.line_color))
                .btnTextSize(14f, 14f)
                .btnText("取消", "确定")
                .btnTextColor(ColorUtils.getColor(R.color.text_black9), Color.parseColor("#20B4BC"))
                .widthScale(0.8f)
                .show()
        // The first listener belongs to the left 取消 button and only dismisses the dialog; the
        // second belongs to 确定, and it dismisses the dialog and then starts the logout request.
        dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() }, OnBtnClickL {
            dialog.dismiss()
            userOut()
        })
    }

    //检测更新
    private fun checkUpData() {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Reading deviceId without READ_PHONE_STATE, or on Android 10 and newer, throws
        // SecurityException, so both are checked first. The server gets "" on Android 10 and newer,
        // when the permission is denied or when the id is null.
        val deviceID =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED && telephonyManager.deviceId != null
                ) {
                    telephonyManager.deviceId
                } else ""
        // VersionUpdateUtilt gets the result only when the view model callback runs, and this
        // activity is passed as both of its constructor arguments.
        mIndexVm.getVersion(deviceID, Build.MODEL) {
            VersionUpdateUtilt(this, this).checkUpdate(it, true)
        }
    }

    //获取公告
    private fun getBulletins() {
        mMineVm.getBulletin { mNotices.addAll(it) }
    }


    /**
     * Opens a WebActivity with type 3 for each loaded notice whose title contains conten, passing
     * its title, its yyyy-MM-dd time and its note. Because this is a plain substring test, an
     * empty conten matches every notice and several matches open several pages. Before the notices
     * load, nothing opens.
     */
    fun JumpAround(conten: String) {
        for (i in mNotices) {
            if (i.title.contains(conten)) {
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("title", i.title).withString("time", Util.getFormartTime(i.theTime, "yyyy-MM-dd"))
                        .withString("content", i.theNote).withString("Type_title", conten)
                        .withInt("type", 3).navigation()
            }
        }

    }

    private fun userOut() {
        // These steps run only inside the server logout callback. The unread count is posted as 0
        // and the IM session is closed before UserUtil.logout clears local state. RefreshData is
        // posted after that, so subscribers that read UserUtil then find no logged-in user.
        mMineVm.userOut {
            BusUtils.post("notReadMsg",0)
            RongIMClient.getInstance().logout()
            UserUtil.logout()
            BusUtils.post("RefreshData")
            finish()
        }
    }

    fun getVersion(): String {
        var pm: PackageManager = packageManager
        var versionName = ""
        try {
            // Returns the installed versionName, or "" when the lookup throws
            // NameNotFoundException; initData puts 当前版本 in front of it.
            val pi = pm.getPackageInfo(packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

}
