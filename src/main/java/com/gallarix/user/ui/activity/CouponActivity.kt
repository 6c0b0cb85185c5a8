/*
 * Shows the user's coupons in a tabbed pager, with one page for each title in the coupon_order
 * array. initData asks ShopViewModel for the coupon list and splits it by use_flag into three
 * lists kept in mListBeanlist. It then builds one CouponFragment per tab through ARouter, passing
 * the tab index and the matching list, and binds the pager to the SlidingTabLayout. initEvent
 * wires the back icon, hides the top bar on every tab but the first, and shows a one-button notice
 * when the exchange text is tapped.
 */
package com.gallarix.user.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CouponBean2
import com.gallarix.user.ui.fragment.CouponFragment
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.viewmodel.ShopViewModel

import java.util.ArrayList

import kotlin.collections.toList

class CouponActivity : BaseActivity(R.layout.activity_orderes) {

    private val mShopVm by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }
    private val fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Filled only by handleData, always in the order unused, used, expired, so list i belongs to
     * tab i; coupon_order may hold at most three titles or the lookup in initData goes out of
     * range.
     */
    private val mListBeanlist: MutableList<ArrayList<CouponBean2>> = ArrayList()


    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()

        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.mine_coupon)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)

    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<SlidingTabLayout>(R.id.stl_orderes_tab).setTabSpaceEqual(true)
        // Made visible here because the pager opens on tab 0, the only tab on which the tab
        // listener keeps this bar shown.
        findViewById<RelativeLayout>(R.id.rl_order_top).visibility = View.VISIBLE
        // The pages are built only inside this callback, so the pager has no adapter until the
        // coupon list arrives.
        mShopVm.findCouponsByUser2 {
            handleData(it)
            val tiltlesArray = resources.getStringArray(R.array.coupon_order)
            // One fragment per title: with three titles, fragments get index 0, 1 and 2 and the
            // unused, used and expired lists in that order.
            for (i in tiltlesArray.indices) {
                fragmentList.add(ARouter.getInstance().build("/app/CouponFragment")
                        .withInt("index", i)
                        .withParcelableArrayList("list", mListBeanlist[i]).navigation() as CouponFragment)
            }
            // The same titles array feeds both the fragments and the adapter, so page count and
            // tab labels stay in step.
            val adapter = supportFragmentManager.let { PageViewAdapter(it, fragmentList, tiltlesArray.toList()) }
            findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).adapter = adapter
            findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).setScanScroll(false)
            findViewById<SlidingTabLayout>(R.id.stl_orderes_tab).setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail))
            findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).currentItem = 0
        }

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        findViewById<SlidingTabLayout>(R.id.stl_orderes_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Selecting tab 2 hides the bar; going back to tab 0 shows it again.
                findViewById<RelativeLayout>(R.id.rl_order_top).visibility = if (position == 0) View.VISIBLE else View.GONE
            }

            override fun onTabReselect(position: Int) {

            }

        })
        findViewById<TextView>(R.id.tv_order_exchange).setOnClickListener {
            showWarnDialog()
        }
    }

    /**
     * Each coupon goes to at most one bucket, keeping its input order; a use_flag other than 0, 1
     * or 2 is dropped. An empty input still adds three empty lists, so every tab gets a list.
     */
    private fun handleData(list: List<CouponBean2>) {
        val unUseListBean = ArrayList<CouponBean2>()
        val useListBean = ArrayList<CouponBean2>()
        val expiredListBean = ArrayList<CouponBean2>()
        for (i in list.indices) {
            when (list[i].use_flag) {
                0 -> {//待使用
                    unUseListBean.add(list[i])
                }
                1 -> {//已使用
                    useListBean.add(list[i])
                }
                2 -> {//已过期
                    expiredListBean.add(list[i])
                }
            }
        }
        // The order of these adds sets which tab shows which bucket.
        mListBeanlist.add(unUseListBean)
        mListBeanlist.add(useListBean)
        mListBeanlist.add(expiredListBean)
    }

    //暂未开放提示
    private fun showWarnDialog() {
        // Title hidden and a single button, set up through the chained builder before show().
        val dialog = NormalDialog(this)
        dialog.isTitleShow(false)
                .cornerRadius(5f)
                .content("暂未开放")
                .contentTextSize(15f)//内容字体大小
                .contentGravity(Gravity.CENTER)
                .contentTextColor(ColorUtils.getColor(R.color.text_black3))
                .dividerColor(ColorUtils.getColor(R.color.line_color))
                .btnNum(1)
                .btnTextSize(14f)
                .btnText("确定")
                .btnTextColor(Color.parseColor("#20B4BC"))
                .widthScale(0.8f)
                .show()
        // The listener is attached after show(); the only button just dismisses the dialog.
        dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() })

    }
}
