/*
 * Screen that lists inquiry orders in tabs. Each title in the inquiry_order string array gets one
 * InquiryOrderFragment, obtained through ARouter with its tab index. The fragments and titles feed
 * a PageViewAdapter on a CustomScrollViewPager, and a SlidingTabLayout switches between the pages.
 * The title bar and status bar share the primary colour, with white text and a white back icon.
 */
package com.gallarix.user.ui.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.ui.fragment.InquiryOrderFragment
import com.gallarix.user.view.CustomScrollViewPager
import android.os.Bundle
import android.view.ViewStub

class InquiryActivity : BaseActivity(R.layout.activity_orderes) {

    /**
     * Status bar colour matches the title bar set in initTitle. autoStatusBarDarkModeEnable lets
     * ImmersionBar switch to dark status-bar text when the colour is light.
     */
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
        findViewById<TextView>(R.id.tv_status_title).setText(resources.getString(R.string.inquiry_order))
        // The default back icon is swapped for a white one to stay visible on the primary-coloured
        // bar.
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The titles array fixes the tab count: three titles produce fragments for index 0, 1 and
        // 2.
        val mTitles = resources.getStringArray(R.array.inquiry_order)
        val mFragmentList = ArrayList<InquiryOrderFragment>().apply {
            for (i in mTitles.indices) {
                val path = "/app/InquiryOrderFragment"
                // The index argument tells each fragment which tab it serves. The cast on the next
                // line throws if the path does not resolve to an InquiryOrderFragment.
                val fragment = ARouter.getInstance().build(path).withInt("index", i).navigation()
                add(fragment as InquiryOrderFragment)
            }
        }
        // Fragments and titles are paired by position, so both lists must stay in the same order.
        val mAdapter = PageViewAdapter(supportFragmentManager, mFragmentList, mTitles.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).adapter = mAdapter
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).setScanScroll(false)
        // The tab strip is bound only after the adapter is set, because SlidingTabLayout reads the
        // pager's adapter to build its tabs and rejects a null one.
        findViewById<SlidingTabLayout>(R.id.stl_orderes_tab).setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail))
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).currentItem = 0
    }

    override fun initEvent() {
        // Back closes the screen with no confirmation.
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }
}
