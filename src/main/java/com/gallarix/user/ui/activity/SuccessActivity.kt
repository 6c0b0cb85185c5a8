/*
 * Shows a payment-success screen whose texts and left-button target depend on mType, an intent
 * extra filled in by the ARouter injector. initTitle builds the title bar and precomputes
 * multimediaText from the JSON in mMultimediaData. initData then writes per-type strings into the
 * layout, so the "multimedia" case relies on initTitle having run first. initEvent wires the back
 * icon and both buttons to onClick. onClick drops unwanted taps and routes the left button by
 * type, then finishes. The right button posts "change" and closes every activity but MainActivity.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.VoiceCallModel
import com.gallarix.user.util.Util

class SuccessActivity : BaseActivity(R.layout.activity_success), View.OnClickListener {
    /**
     * Values handled are shop, vip, ask, guahao, drug and multimedia; any other value, or null
     * from a missing extra, leaves the layout's own texts and makes the left button just finish.
     */
    @JvmField
    var mType: String? = ""

    /**
     * JSON for a VoiceCallModel, parsed only when mType is multimedia; null or empty skips
     * parsing.
     */
    @JvmField
    var mMultimediaData: String? = ""

    /**
     * Filled in initTitle and shown by initData; stays empty if initTitle has not run.
     */
    var multimediaText = ""
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.pay_success)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)

        // Falls back to success_text13, the same text the vip case shows, when the type is not
        // multimedia, there is no data, or ask_type is neither 1 nor 2.
        multimediaText = if (mType == "multimedia" && !mMultimediaData.isNullOrEmpty()) {
            val model = JSON.parseObject<VoiceCallModel>(
                mMultimediaData,
                VoiceCallModel::class.java
            )
            // The two fields are combined with +, the combined value goes through Util.getDate,
            // and the result is shown as the remaining time.
            val str = model.video_time + model.time
            val time = Util.getDate(str)
            // ask_type 1 selects the voice-call text and 2 the video-call text, each with the
            // remaining time appended.
            when (model.ask_type) {
                1 -> "当前剩余语音通话 $time"
                2 -> "当前剩余视频通话 $time"
                else -> resources.getString(R.string.success_text13)
            }
        } else {
            resources.getString(R.string.success_text13)
        }
    }


    override fun initImmersionBar() {

        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary) //指定状态栏颜色
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true) // 解决软键盘与底部输入框冲突问题
            .init()

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only ask fills the second title/other pair; other types leave those views with their
        // layout text.
        when (mType) {
            "shop" -> {
                findViewById<TextView>(R.id.tv_success_title1).text = resources.getString(R.string.success_text1)
                findViewById<TextView>(R.id.tv_success_other1).text = resources.getString(R.string.success_text2)
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text3)
            }
            "vip" -> {
                findViewById<TextView>(R.id.tv_success_title1).text = resources.getString(R.string.success_text12)
                findViewById<TextView>(R.id.tv_success_other1).text = resources.getString(R.string.success_text13)
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text20)
            }
            "ask" -> {
                findViewById<TextView>(R.id.tv_success_title1).text = resources.getString(R.string.success_text7)
                findViewById<TextView>(R.id.tv_success_other1).text = resources.getString(R.string.success_text8)
                findViewById<TextView>(R.id.tv_success_title2).text = resources.getString(R.string.success_text9)
                findViewById<TextView>(R.id.tv_success_other2).text = resources.getString(R.string.success_text10)
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text11)

            }
            "guahao" -> {
                findViewById<TextView>(R.id.tv_success_title1).text = resources.getString(R.string.success_text15)
                findViewById<TextView>(R.id.tv_success_other1).text = resources.getString(R.string.success_text16)
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text17)
            }
            "drug" -> {
                findViewById<TextView>(R.id.tv_success_title1).text = resources.getString(R.string.success_text4)
                findViewById<TextView>(R.id.tv_success_other1).text = resources.getString(R.string.success_text5)
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text6)
            }
            "multimedia" -> {
                findViewById<TextView>(R.id.tv_success_title1).text = resources.getString(R.string.success_text18)
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text19)
                findViewById<TextView>(R.id.tv_success_other1).text = multimediaText
            }
        }
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_success_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_success_right).setOnClickListener(this)
    }


    /**
     * Taps are handled only when Util.isFastClick returns true; all others are dropped before any
     * navigation.
     */
    override fun onClick(v: View) {
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.tv_success_left -> {
                // Each payment type opens its own page through ARouter with
                // LoginNavigationCallback. multimedia instead posts pay_multimedia_success on
                // BusUtils, and an unknown type does nothing before finish.
                when (mType) {
                    "shop" -> {
                        ARouter.getInstance().build("/app/OrderActivity")
                            .navigation(this, LoginNavigationCallback())
                    }
                    "vip" -> {
                        ARouter.getInstance().build("/app/MemberActivity")
                            .navigation(this, LoginNavigationCallback()) //跳转到会员
                    }
                    "ask" -> {
                        ARouter.getInstance().build("/app/InquiryActivity")
                            .navigation(this, LoginNavigationCallback())
                    }
                    "guahao" -> {
                        ARouter.getInstance().build("/app/ReservationActivity")
                            .navigation(this, LoginNavigationCallback())
                    }
                    "drug" -> {
                        ARouter.getInstance().build("/app/PrescriptionActivity")
                            .navigation(this, LoginNavigationCallback())
                    }
                    "multimedia" -> {
                        BusUtils.post("pay_multimedia_success")
                    }
                }
                // Finishes in every case after navigation is requested, so Back from the opened
                // page skips this screen.
                finish()
            }
            R.id.tv_success_right -> {
                // The event is posted before other activities close; this screen is not
                // MainActivity, so it closes too, leaving MainActivity alone.
                BusUtils.post("change")
                ActivityUtils.finishOtherActivities(MainActivity::class.java)
            }
        }
    }
}
