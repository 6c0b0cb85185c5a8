/*
 * Shows one list page per entry of the searchhospital_item string array in a swipeable pager with
 * a sliding tab strip, each page being a SearchHospitalListFragment built through ARouter with its
 * index. When the keyboard's search action fires with non-empty text, the keyword is posted
 * through BusUtils under the tag "SearchHospital", so any subscribers to that tag receive it. The
 * back row closes the activity.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.flyco.tablayout.SlidingTabLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.ui.fragment.SearchHospitalListFragment
import com.gallarix.user.view.CustomScrollViewPager

class SearchHospitalActivity : BaseActivity(R.layout.activity_searchhospital_layout), View.OnClickListener {
    private lateinit var mPageAdapter:PageViewAdapter
    /**
     * Nothing in the shown code changes this, so the pager always opens on the first tab.
     */
    private var mPosition = 0
    private val mFragmentList = ArrayList<Fragment>()
    override fun initTitle() {}

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<EditText>(R.id.searchhospital_search).setOnEditorActionListener(object:TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                when(actionId){
                    // Only the search action is handled; an empty keyword is skipped but still
                    // returns true, so the key press is consumed either way.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val keyword = v.text.toString()
                        if(keyword.isNotEmpty()){
                            BusUtils.post("SearchHospital",keyword)
                        }
                        return true
                    }
                    else -> {
                        // Returning false for other actions leaves them to the editor's default
                        // handling.
                        return false
                    }
                }
            }
        })

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_back -> {
                finish()
            }
            else -> {}
        }
    }

    private fun initAdapter() {
        val item = resources.getStringArray(R.array.searchhospital_item).toList()
        for (i in item.indices) {
            // The route builds a fragment and passes the tab position as the "index" argument, so
            // fragment i knows which category it shows.
            val mFragment = ARouter.getInstance()
                .build("/app/SearchHospitalListFragment")
                .withInt("index", i)
                .navigation()
            // The cast throws if the route does not resolve to a SearchHospitalListFragment, for
            // example when navigation returns null.
            mFragmentList.add(mFragment as SearchHospitalListFragment)
        }
        // Titles and fragments are in the same order, so tab i is labelled item[i].
        mPageAdapter = PageViewAdapter(supportFragmentManager,mFragmentList,item)
        findViewById<CustomScrollViewPager>(R.id.searchhospital_pages).adapter = mPageAdapter
        findViewById<CustomScrollViewPager>(R.id.searchhospital_pages).setScanScroll(true)
        // The tab strip is bound only after the pager has its adapter, so it can read the page
        // titles.
        findViewById<SlidingTabLayout>(R.id.searchhospital_lable).setViewPager(findViewById(R.id.searchhospital_pages))
        findViewById<CustomScrollViewPager>(R.id.searchhospital_pages).currentItem = mPosition
    }
}
