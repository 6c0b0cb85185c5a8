/*
 * Shows a tabbed screen with one AttentionFragment per entry of the attention_item string array.
 * Each fragment is built through ARouter with its array index as the "index" argument. The
 * fragments and the same array's strings, used as titles, go to a PageViewAdapter inside a
 * CustomScrollViewPager, which is then bound to a SlidingTabLayout. The title bar is set up here
 * with a back arrow, and tapping that arrow finishes the activity.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.AttentionFragment
import com.gallarix.user.view.CustomScrollViewPager

/**
 * describe： 我的关注页面
 */
@BindEventBus
class AttentionActivity : BaseActivity(R.layout.activity_attention) {

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.colorPrimary)
        immersionBar.autoStatusBarDarkModeEnable(true, 0.2f).fitsSystemWindows(true).keyboardEnable(true).init()
    }

    /**
     * 初始化控件
     * Init views.
     */
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "我的关注"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<View>(R.id.layout_title).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * 初始化数据处理
     * Init data.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val stlAttentionTab = findViewById<SlidingTabLayout>(R.id.stl_attention_tab)
        stlAttentionTab.setTabSpaceEqual(true)

        // The array size sets both the page count and the tab titles, so tab i is labelled with
        // entry i. For example, three entries give fragments with index 0, 1 and 2.
        val array = resources.getStringArray(R.array.attention_item)
        val listFragment = ArrayList<AttentionFragment>()
        for (index in array.indices) {
            val fragment = ARouter.getInstance().build("/app/AttentionFragment").withInt("index",index)
                .navigation() as AttentionFragment
            listFragment.add(fragment)
        }
        val pageViewAdapter = PageViewAdapter(supportFragmentManager, listFragment, array.toList())
        val svAttentionDetail = findViewById<CustomScrollViewPager>(R.id.sv_attention_detail)
        svAttentionDetail.adapter = pageViewAdapter
        svAttentionDetail.setScanScroll(false)
        // Bound only after the adapter is set, because SlidingTabLayout reads the pager's adapter
        // to build its tabs and rejects a pager that has none.
        stlAttentionTab.setViewPager(svAttentionDetail)
        // Opens on the first tab, the fragment built with index 0.
        svAttentionDetail.currentItem = 0
    }

    /**
     * 事件处理
     * Handle Event Processing
     */
    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }

}
