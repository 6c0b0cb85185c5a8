/*
 * Shows the shop orders as a row of tabs, with one page for each title in the shop_order string
 * array. Each page is an OrderFragment built through ARouter with its tab index, and it is paired
 * by position with its title in a PageViewAdapter. The tab layout is then bound to the pager, and
 * the first tab is selected. The title bar shows white text and a white back icon on colorPrimary.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.ui.fragment.OrderFragment
import com.gallarix.user.view.CustomScrollViewPager

@Route(path = "/app/OrderActivity")
class OrderActivity : BaseActivity(R.layout.activity_orderes) {


    /**
     * fitsSystemWindows keeps the content from drawing under the colorPrimary status bar.
     */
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
        findViewById<TextView>(R.id.tv_status_title).text =
            resources.getString(R.string.mine_order)
        // The white icon and text replace the title bar's defaults so that they can be seen on the
        // colorPrimary background that is set below.
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val pageData = resources.getStringArray(R.array.shop_order)
        var pageViews = arrayListOf<OrderFragment>()
        // Three titles give three fragments, with index values 0, 1 and 2. Because navigation()
        // returns Any?, the cast throws if the route gives back null or some other type.
        for (data in pageData.indices) {
            pageViews.add(
                ARouter.getInstance().build("/app/OrderFragment").withInt("index", data)
                    .navigation() as OrderFragment
            )
        }
        // The fragments and titles are built from the same array, so the two lists always have the
        // same length and line up by position.
        val adapter = PageViewAdapter(supportFragmentManager, pageViews, pageData.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).adapter=adapter
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).setScanScroll(false)
        // The tab layout reads its titles from the pager's adapter, so it has to be bound after
        // the adapter is set.
        findViewById<SlidingTabLayout>(R.id.stl_orderes_tab)
                .setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail))
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).currentItem = 0
    }


    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }
}
