/*
 * Screen that redeems a typed code through IndexViewModel.vipDraw. The back icon closes the
 * screen. A tap on tv_exchange passes a fast-click check, and exchange() then requires a non-empty
 * ed_exchange. On the vipDraw callback, the screen shows a toast, posts "RefreshMemberData" on
 * BusUtils and finishes.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.IndexViewModel

@BindEventBus
class ExchangeMemberActivity : BaseActivity(R.layout.activity_exchangemember),
    View.OnClickListener {
    /**
     * Created on first use, with ViewModelProviders scoping it to this activity.
     */
    private val mIndexVm: IndexViewModel by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        // The stub is inflated before the title and back-icon lookups, so any of those views that
        // sit in its layout exist when they are found.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "兑换码"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.transparent)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_exchange).setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        // The click continues only when Util.isFastClick returns true; a false result drops the
        // click.
        if (!Util.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.tv_exchange -> exchange()

        }

    }

    private fun exchange() {
        // An empty field shows a toast and returns before any request; a code of only spaces is
        // not empty and is sent as typed.
        if (findViewById<EditText>(R.id.ed_exchange).text.toString() == null || findViewById<EditText>(R.id.ed_exchange).text.toString() == "") {
            ToastUtils.showShort("请输入兑换码")
            return
        }
        // The lambda passed to vipDraw shows a toast, posts "RefreshMemberData" for BusUtils
        // subscribers, then finishes this activity.
        mIndexVm.vipDraw(findViewById<EditText>(R.id.ed_exchange).text.toString()) {
            ToastUtils.showShort("兑换成功")
            BusUtils.post("RefreshMemberData")
            finish()
        }
    }
}
