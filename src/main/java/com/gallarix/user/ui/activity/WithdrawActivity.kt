/*
 * Runs the withdrawal screen: a title bar with back and rules buttons, the withdrawable balance,
 * and a two-page pager of withdrawal records. On start it asks UserCardViewModel for the balance
 * and also shows a notice about processing dates. The first response builds both pages. Every
 * response then passes the same parsed list to both pages. A "WithdrawSuccessful" bus event
 * repeats the request so the balance and pages refresh. The casts rely on mFragmentList holding
 * Withdraw1Fragment at index 0 and Withdraw2Fragment at index 1.
 */
package com.gallarix.user.ui.activity

import com.blankj.utilcode.util.BusUtils
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.WithdrawInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.Withdraw1Fragment
import com.gallarix.user.ui.fragment.Withdraw2Fragment
import com.gallarix.user.viewmodel.UserCardViewModel
import kotlinx.android.synthetic.main.activity_withdraw.*
import kotlinx.android.synthetic.main.layout_statusbar_left.*
import kotlinx.android.synthetic.main.layout_statusbar_right_text.*

@BindEventBus
class WithdrawActivity : BaseActivity(R.layout.activity_withdraw) {

    override fun initImmersionBar() {

        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        // Each stub must be inflated before the views inside it are used, so each inflate call
        // comes before its view assignments.
        vs_statusbar_left.inflate()
        tv_status_title.text = "提现"
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        vs_statusbar_right_text.inflate()
        tv_statusbar_right.text = "规则说明"
        tv_statusbar_right.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    // Lazy, so the ViewModel is only looked up on first use in getMoneyOut, once the activity
    // exists.
    private val mUserCardVM: UserCardViewModel by lazy { ViewModelProviders.of(this).get(UserCardViewModel::class.java) }

    // Stays empty until the first balance response reaches setTab, and that emptiness is the guard
    // against building the pages twice.
    val mFragmentList = ArrayList<Fragment>()

    override fun initData(savedInstanceState: Bundle?) {
        getMoneyOut()
        showwithdrawDialog()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }
        tv_statusbar_right.setOnClickListener {
            showWarningDialog()
        }
    }


    /**
     * 提现日期提示
     */
    private fun showwithdrawDialog() {
        val dialog = NormalDialog(this)
        dialog.style(NormalDialog.STYLE_ONE)
                .titleTextSize(16f)
                .cornerRadius(5f)
                .content("每月1日至5日，15日至20日为提现处理时间，不在提现处理时间的提现申请，需等到最近的提现处理时间才会处理及汇出")
                .contentTextSize(15f)
                .contentGravity(Gravity.LEFT)
                .contentTextColor(ColorUtils.getColor(R.color.text_black3))
                .dividerColor(ColorUtils.getColor(R.color.line_color))
                .btnTextSize(14f)
                .btnNum(1)
                .btnText("确定")
                .btnTextColor(Color.parseColor("#20B4BC"))
                .widthScale(0.8f)
                .show()
        // The listener is attached after show. The single button only dismisses the dialog.
        dialog.setOnBtnClickL(
                OnBtnClickL {
                    dialog.dismiss()
                })
    }

    // Opened from the right title text and lists the sources of withdrawal coupons, with the same
    // styling as the date notice.
    private fun showWarningDialog() {
        val dialog = NormalDialog(this)
        dialog.style(NormalDialog.STYLE_ONE)
                .title("提现券来源")
                .titleTextColor(Color.parseColor("#20B4BC"))
                .titleTextSize(16f)
                .cornerRadius(5f)
                .content("1、新用户注册成功奖励一张提现券。\n2、邀请新用户注册成功,邀请人奖励一张提现券。\n3、完成一次问诊奖励一张提现券。\n4、商城支付一次奖励一张提现券。")
                .contentTextSize(15f)
                .contentGravity(Gravity.LEFT)
                .contentTextColor(ColorUtils.getColor(R.color.text_black3))
                .dividerColor(ColorUtils.getColor(R.color.line_color))
                .btnTextSize(14f)
                .btnNum(1)
                .btnText("确定")
                .btnTextColor(Color.parseColor("#20B4BC"))
                .widthScale(0.8f)
                .show()
        dialog.setOnBtnClickL(
                OnBtnClickL {
                    dialog.dismiss()
                })
    }

    /**
     * 获取可提现金额
     */
    private fun getMoneyOut() {
        // The callback gets a JSON object whose "balance" string fills the header and whose
        // optional "list" array feeds the pages.
        mUserCardVM.getMoneyOut {
            tv_withdraw_money.text = it.getString("balance") //可提现金额
            // On the first call the list is empty, so the pages are built. On a later bus-driven
            // call there are already two entries, so only the data below is refreshed.
            if (mFragmentList.size == 0) { //防止多次生成fragment
                setTab()
            }

            // When the response has no "list", the pages keep whatever data they last received.
            if (it.getJSONArray("list") != null) {
                // The array is parsed once, and that one list object is handed to both pages.
                val list = JSON.parseArray(it.getJSONArray("list").toString(), WithdrawInfo::class.java)
                (mFragmentList[0] as Withdraw1Fragment).onRefreshData(list as ArrayList<WithdrawInfo>)
                (mFragmentList[1] as Withdraw2Fragment).onRefreshData(list)
            }
        }
    }

    /**
     * 设置viewpager
     */
    private fun setTab() {

        val mTitleList = ArrayList<String>()
        mTitleList.add("余额提现")
        mTitleList.add("我的提现券")
        mFragmentList.add(ARouter.getInstance().build("/app/Withdraw1Fragment").navigation() as Withdraw1Fragment)
        mFragmentList.add(ARouter.getInstance().build("/app/Withdraw2Fragment").navigation() as Withdraw2Fragment)
        // The titles are added in the same order as the fragments, so "余额提现" labels index 0 and
        // "我的提现券" labels index 1.
        sv_withdraw_detail.adapter = PageViewAdapter(supportFragmentManager, mFragmentList, mTitleList.toList())
        sv_withdraw_detail.setScanScroll(false)
        stl_withdraw_tab.setViewPager(sv_withdraw_detail)
        // Always opens on the balance page, index 0.
        sv_withdraw_detail.currentItem = 0


    }

    // Delivered on the main thread. It re-runs getMoneyOut, and because the pages already exist
    // the guard above skips setTab.
    @BusUtils.Bus(tag = "WithdrawSuccessful", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        getMoneyOut()

    }

}
