/*
 * Wallet screen that shows the user's balance and links to the bill, top-up and withdraw screens.
 * initTitle builds a title bar with a back icon and a "账单" text button. initData asks
 * UserCardViewModel for the balance text, and initEvent wires each button to finish or to an
 * ARouter path.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.UserCardViewModel

/**
 * 我的余额
 */
@BindEventBus
class Balance2Activity: BaseActivity(R.layout.activity_balance2) {
    /**
     * Built lazily on first use, which is the getBalance call from initData.
     */
    private val mUserCardVM: UserCardViewModel by lazy { ViewModelProviders.of(this).get(UserCardViewModel::class.java) }
    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text="我的钱包"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))

        // The right text stub has to be inflated before tv_statusbar_right is looked up and
        // styled, and before initEvent attaches its click listener.
        findViewById<ViewStub>(R.id.vs_statusbar_right_text).inflate()
        findViewById<TextView>(R.id.tv_statusbar_right).text="账单"
        findViewById<TextView>(R.id.tv_statusbar_right).setTextColor(resources.getColor(R.color.white))

        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getBalance()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_statusbar_right).setOnClickListener {
            // Each route is built from its path alone, with no extras attached.
            ARouter.getInstance().build("/app/BillActivity").navigation()
        }
        findViewById<TextView>(R.id.tv_balance_left).setOnClickListener {
            ARouter.getInstance().build("/app/BalanceTopUpActivity").navigation()
        }
        findViewById<TextView>(R.id.tv_balance_right).setOnClickListener {
            ARouter.getInstance().build("/app/WithdrawActivity").navigation()
        }

    }


    private fun getBalance() {
        // The callback's string goes straight into the text view without formatting, so any
        // currency sign or decimal places have to come from the view model.
        mUserCardVM.moneyLog {
            findViewById<TextView>(R.id.tv_balance2_jf).text = it
        }
    }

}
