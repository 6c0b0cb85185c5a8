/*
 * Shows the user's account amounts in one of two layouts, chosen by whether the app name string
 * contains a fixed marker. initData picks the layout and then calls getBalance. getBalance asks
 * UserCardViewModel for the amounts and fills the matching text views in its callback, repeating
 * the same check so it writes to the layout that is visible. A bus event tagged
 * "balance_pay_success" triggers a refetch.
 */
package com.gallarix.user.ui.activity

import com.blankj.utilcode.util.BusUtils
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.UserCardViewModel
import kotlinx.android.synthetic.main.activity_balance.*

/**
 * 我的账户详情
 */
@BindEventBus
class BalanceActivity : BaseActivity(R.layout.activity_balance) {

    // Created on first use and scoped to this activity, so repeated refetches share one ViewModel.
    private val mUserCardVM: UserCardViewModel by lazy {
        ViewModelProviders.of(this).get(UserCardViewModel::class.java)
    }

    override fun initTitle() {
        // The back-button view exists only after this inflate, and initEvent looks it up by id.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.my_balance)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The marker layout gets a white background and its own panel. The other layout clears the
        // background and shows the second panel.
        if (resources.getString(R.string.app_name).contains("皮小度"))
        {
            ll_balance.setBackgroundColor(Color.WHITE)
            pxd_linearlayout.visibility = View.VISIBLE
        }else
        {
            ll_balance.background = null
            hj_linearlayout.visibility = View.VISIBLE
        }
        getBalance()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }

        tv_top_up.setOnClickListener {
            ARouter.getInstance().build("/app/BalanceTopUpActivity").navigation(this,LoginNavigationCallback())
        }
    }

    private fun getBalance()
    {
        // The lambda receives the balance data; the marker check picks which views to fill.
        mUserCardVM.getBalance {
            if (resources.getString(R.string.app_name).contains("皮小度"))
            {
                // Each amount is written only when not negative. Negative values keep
                // whatever text the view already has, including a stale amount from an earlier
                // fetch.
                if (it.balance_money >= 0)
                {
                    tv_pxd_mybalace.text = "¥ " + it.balance_money
                }
            }else
            {
                // This layout shows total, balance and credit, each guarded on its own.
                if (it.total_money >= 0)
                {
                    tv_total_money.text = "¥ " + it.total_money
                }
                if (it.balance_money >= 0)
                {
                    tv_hj_mybalace.text = "¥ " + it.balance_money
                }
                if (it.credit_money >= 0)
                {
                    tv_credit_money.text = "¥ " + it.credit_money
                }
            }
        }
    }

    // Runs on the main thread after a payment succeeds, reloading the amounts.
    @BusUtils.Bus(tag = "balance_pay_success", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(){
        getBalance()
    }

}
