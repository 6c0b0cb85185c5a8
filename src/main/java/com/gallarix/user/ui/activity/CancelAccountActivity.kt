/*
 * Runs the account-cancellation screen. The user must first tick a checkbox agreeing to a
 * cancellation notice, which opens as a web page from a link inside the agreement text. Tapping
 * the cancel button then shows a confirm dialog. Confirming calls UserViewModel.delUser, and its
 * callback starts a logout through MineViewModel.userOut. That logout signs out of RongIM and the
 * local user session, posts bus events for other screens, opens the message-login screen and
 * finishes this activity. isCheckLogin is the only state, written by the checkbox listener and
 * read by accounts().
 */
package com.gallarix.user.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.MyApp
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.UserViewModel

import io.rong.imlib.RongIMClient

class CancelAccountActivity : BaseActivity(R.layout.activity_cancel_account), View.OnClickListener {


    private val mMineVm: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    private val mUserVm: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }


    /**
     * Mirrors the checkbox and starts false, so accounts() refuses until the user actually ticks
     * it.
     */
    private var isCheckLogin: Boolean = false

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "注销账户"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViewData()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_accounts).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Any click for which Util.isFastClick() returns false is dropped before dispatch; this
        // applies to both the back icon and the cancel button.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {

            R.id.iv_statusbar_left -> {
                finish()
            }
            R.id.tv_accounts -> {
                accounts()
            }

        }
    }


    fun initViewData() {
        // The span offsets below are hard-coded character positions in this exact literal, so any
        // change to the wording must move the 24 and 30 bounds with it, or the colour and link
        // will cover the wrong characters.
        val string = SpannableString("申请注销即表示您自愿放弃账户内所有虚拟财产并同意《注销须知》")
        // Characters 24..30 are the clickable, highlighted notice title
        string.setSpan(object : ClickableSpan() {
            override fun onClick(arg0: View) {
                // Opens the notice page under ApiServices.baseUrl with the query id=delete.
                ARouter.getInstance().build("/app/Web1Activity")
                    .withString("url", ApiServices.baseUrl + "/xieyi.html?id=delete").navigation()
            }
        }, 24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(Color.parseColor("#20B4BC")), 24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_accounts_account).setText(string)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan, and
        // the link would do nothing.
        findViewById<TextView>(R.id.tv_accounts_account).setMovementMethod(LinkMovementMethod.getInstance())


        findViewById<CheckBox>(R.id.ck_switch_accounts).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
                isCheckLogin = z
            }
        })

    }

    /**
     * Refuses with a toast while the agreement box is unticked; otherwise it only shows the
     * confirm dialog and makes no request itself.
     */
    fun accounts() {
        if (!isCheckLogin) {
            ToastUtils.showShort("请勾选注销须知")
            return
        }
        showDialog()

    }

    private fun showDialog() {
        val dialog = NormalDialog(this)
        dialog.isTitleShow(false)
            .cornerRadius(5f)
            .content("确认注销账号吗 ?")
            .contentTextSize(15f)
            .contentGravity(Gravity.CENTER)
            .contentTextColor(ColorUtils.getColor(R.color.text_black3))
            .dividerColor(ColorUtils.getColor(R.color.line_color))
            .btnTextSize(14f, 14f)
            .btnText("取消", "确定")
            .btnTextColor(ColorUtils.getColor(R.color.text_black9), Color.parseColor("#20B4BC"))
            .widthScale(0.8f)
            .show()

        // The first (left) button only closes the dialog. The second closes it and then asks the
        // server to delete the user; nothing else happens until delUser's callback runs.
        dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() }, OnBtnClickL {
            dialog.dismiss()
            mUserVm.delUser {
                userOut()
                // The server message is shown only when present, using MyApp.getInstance() as
                // context rather than this activity.
                if (it.getString("msg") != null) {
                    Toast.makeText(MyApp.getInstance(), it.getString("msg"), Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * All steps run only inside the userOut callback, in this order: the unread count is posted as
     * 0, RongIM and the local user are logged out, RefreshData and CancelAccount are broadcast,
     * and the login screen opens before this activity finishes.
     */
    internal fun userOut() {
        mMineVm.userOut {
            BusUtils.post("notReadMsg", 0)
            RongIMClient.getInstance().logout()
            UserUtil.logout()
            BusUtils.post("RefreshData")
            BusUtils.post("CancelAccount")
            ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
            finish()
        }
    }

}
