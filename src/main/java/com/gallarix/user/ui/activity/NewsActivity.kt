/*
 * Builds a tabbed news screen. initData first seeds a fixed first tab, then asks the mine view
 * model for news types. The callback creates one routed news fragment per type and connects them
 * to a pager and a sliding tab strip. Tabs only appear after that callback runs, because the pager
 * adapter is created there.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.NewsType
import com.gallarix.user.ui.fragment.NewsFragment
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.viewmodel.MineViewModel

class NewsActivity : BaseActivity(R.layout.activity_news) {

    private val mMineVm by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }

    /**
     * Sets the tab order: the locally added first entry comes first, followed by the types the
     * view model returns.
     */
    private var mTypeList = arrayListOf<NewsType>()

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.news)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Added before the request so this tab always stays first.
        mTypeList.add(NewsType("关注"))
        newsType()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }

    private fun initAdapter() {

        val titles = arrayListOf<String>()
        val pageList = arrayListOf<Fragment>()
        mTypeList.forEach {
            // The fixed first tab sends "0" as its "tab" argument, and every other tab sends its
            // own name, so a type named Sports gets tab "Sports".
            val fragment: NewsFragment =
                ARouter.getInstance().build("/app/NewsFragment")
                    .withString("tab", if (it.name == "关注") "0" else it.name)
                    .navigation() as NewsFragment
            pageList.add(fragment)
            // Titles are added in the same order as the fragments, so each tab title matches its
            // page.
            titles.add(it.name)
        }

        val fragmentPagerAdapter = PageViewAdapter(supportFragmentManager, pageList, titles)
        findViewById<CustomScrollViewPager>(R.id.sv_news_detail).adapter = fragmentPagerAdapter
        findViewById<CustomScrollViewPager>(R.id.sv_news_detail).setScanScroll(false)
        findViewById<SlidingTabLayout>(R.id.stl_news_tab)
            .setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_news_detail))
        // Opens on index 0, the seeded tab.
        findViewById<CustomScrollViewPager>(R.id.sv_news_detail).currentItem = 0

    }

    /*type*/
    private fun newsType() {
        // Each callback appends the types and then builds the fragments and the pager adapter from
        // the whole list.
        mMineVm.newsType {
            mTypeList.addAll(it)
            initAdapter()
        }
    }
}
