/*
 * Shows a payment-failure screen whose left button label and action depend on the routed "type"
 * value, which the ARouter injector copies into mType. initData and onClick both branch on that
 * same string. The left button either opens a type-specific screen through ARouter with a
 * LoginNavigationCallback or, for "multimedia", posts a bus event, and then closes this screen.
 * The right button posts "change" and closes every activity except MainActivity.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.R
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.Util

class PayFailureActivity : BaseActivity(R.layout.activity_success),View.OnClickListener {

    /**
     * Any value not matched below, including the empty default, leaves the left label as laid out
     * and makes the left button only close the screen.
     */
    @JvmField
    @Autowired(name = "type")
    var mType = ""

    @JvmField
    @Autowired(name = "multimediadata")
    var mMultimediaData = ""
    var multimediaText = ""

    override fun initTitle() {
        // Inflating the stub is what creates iv_statusbar_left, so initEvent's lookup of that view
        // depends on this running first.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.pay_failure)
    }

    override fun initData(savedInstanceState: Bundle?) {
        when(mType){
            "ask" -> {
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text11)
            }
            "guahao" -> {
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text17)
            }
            "drug" -> {
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text6)
            }
            "vip" -> {
                // "vip" gets a label here but has no branch in onClick, so its left button only
                // closes the screen.
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text14)
            }
            "shop" -> {
                findViewById<TextView>(R.id.tv_success_left).text = resources.getString(R.string.success_text3)
            }
            "multimedia" -> {
                // This case writes tv_success_other1 rather than the left label, using
                // multimediaText, which starts empty.
                findViewById<TextView>(R.id.tv_success_other1).text=multimediaText
            }
        }

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_success_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_success_right).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every click is dropped while Util.isFastClick() returns false.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_statusbar_left -> {
                finish()
            }
            R.id.tv_success_left -> {
                when (mType) {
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
                    "shop" -> {
                        ARouter.getInstance().build("/app/OrderActivity")
                                .navigation(this, LoginNavigationCallback())
                    }
                    "multimedia" -> {
                        // Posts an event instead of navigating, so listeners elsewhere react to
                        // this type.
                        BusUtils.post("pay_multimedia_success")
                    }
                }
                // Runs after any type branch, and also when no branch matched.
                finish()
            }
            R.id.tv_success_right -> {
                // Posted before the other activities are finished, while their listeners are still
                // alive.
                BusUtils.post("change")
                ActivityUtils.finishOtherActivities(MainActivity::class.java)
            }
        }
    }

}
