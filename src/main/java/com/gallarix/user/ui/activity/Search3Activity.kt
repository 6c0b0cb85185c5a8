/*
 * Sets up a topic search screen with four tabs, each a SearchBbsFragment built through the router
 * with its tab position and shown in a pager tied to a tab strip. Entering text and pressing
 * search selects the last tab and posts the text on the bus under "searchContent".
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.ui.fragment.SearchBbsFragment
import kotlinx.android.synthetic.main.activity_search3.*

/**
 *@描述：搜索帖子界面
 */
class Search3Activity : BaseActivity(R.layout.activity_search3){
    override fun initData(savedInstanceState: Bundle?) {
        val tabArray = arrayOf("最新话题","热门话题","关注的话题","搜索")
        val fragmentList = arrayListOf<SearchBbsFragment>()
        tabArray.forEach {
            fragmentList.add(ARouter.getInstance()
                .build("/app/SearchBbsFragment")
                .withInt("index",tabArray.indexOf(it))
                .navigation() as SearchBbsFragment)
        }
        val pageAdapter = PageViewAdapter(supportFragmentManager, fragmentList, tabArray.toList())
        sv_search3_detail.adapter = pageAdapter
        sv_search3_detail.setScanScroll(false)
        stl_search3_tab.setViewPager(sv_search3_detail)
        sv_search3_detail.currentItem = 0
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }

        tv_search3_search.setOnClickListener {
            val content = et_search3_content.text.toString()
            // An empty field only shows a toast, and nothing is posted.
            if (content.isEmpty()){
                ToastUtils.showShort(resources.getString(R.string.search_bbs))
            }else{
                // Index 3 selects the last of the four tabs before the text is posted.
                stl_search3_tab.currentTab = 3
                BusUtils.post("searchContent",content)
            }
        }
    }

    override fun initTitle() {

    }
}
