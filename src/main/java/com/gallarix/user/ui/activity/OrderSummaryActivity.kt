/*
 * Shows a menu of five order types, and each row opens its own screen through ARouter. The
 * activity itself is the click listener for all five rows, and onClick picks the route by the id
 * of the view that was clicked. Every navigation passes a LoginNavigationCallback. Taps go through
 * only when Util.isFastClick() returns true. The title bar uses white text and a white back icon
 * on colorPrimary, and no data is loaded.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.Util

@Route(path = "/app/OrderSummaryActivity")
class OrderSummaryActivity : BaseActivity(R.layout.activity_ordersunmmary), View.OnClickListener {


    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }



    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.text_order)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * Nothing is loaded, because the screen is only a fixed menu.
     */
    override fun initData(savedInstanceState: Bundle?) {}


    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        // All five rows share one listener, and onClick tells them apart by their view id.
        findViewById<LinearLayout>(R.id.ll_consulting_order).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_prescription_order).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mall_order).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_piecework_order).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_advance_order).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A tap does anything only when Util.isFastClick() returns true; otherwise it is dropped.
        if (Util.isFastClick()) {
            when (v.id) {
                // Each row id maps to exactly one route path, and an id that is not listed does
                // nothing.
                R.id.ll_consulting_order //咨询单
                -> ARouter.getInstance().build("/app/InquiryActivity")
                    .navigation(this, LoginNavigationCallback())
                R.id.ll_prescription_order //处方单
                -> ARouter.getInstance().build("/app/PrescriptionActivity")
                    .navigation(this, LoginNavigationCallback())
                // The mall row opens the tabbed OrderActivity.
                R.id.ll_mall_order //商城订单
                -> ARouter.getInstance().build("/app/OrderActivity")
                    .navigation(this, LoginNavigationCallback())
                R.id.ll_piecework_order //拼工订单
                -> ARouter.getInstance().build("/app/PuzzlePieceOrderActivity")
                    .navigation(this, LoginNavigationCallback())
                R.id.ll_advance_order //预约单
                -> ARouter.getInstance().build("/app/ReservationActivity")
                        .navigation(this, LoginNavigationCallback())
            }
        }
    }
}
