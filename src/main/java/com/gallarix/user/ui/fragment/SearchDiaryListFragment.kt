/*
 * Shows paged search results of the "diary" type in a list that grows as the user scrolls. Search
 * text is stored by setSearchConent or SearchConent, and loadData sends it with mPageNum to the
 * view model. The result callback either fills the shared list or shows the empty view. mIndexVm
 * is created in onStart, and loads start from onStart, the visibility hint, load-more or
 * SearchConent.
 */
package com.gallarix.user.ui.fragment

import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.SearchDiaryAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.SearchInfoBean
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.IndexViewModel
import kotlinx.android.synthetic.main.fragment_search_layouts.*

class SearchDiaryListFragment :BaseFragment(R.layout.fragment_search_layouts) {
    // Set in onStart; until then loadData does nothing.
    private lateinit var mIndexVm: IndexViewModel
    private lateinit var searchDiaryAdapter:SearchDiaryAdapter
    private val mIndexStreamInfoList = ArrayList<SearchInfoBean>()
    // Page 1 replaces the list and later pages append to it.
    private var mPageNum = 1
    private var value = ""
    // Set by the first search response; gates loading in onStart and SearchConent.
    private var isFirst = false

    override fun initTitle() {

    }

    override fun initData() {
        initHomeListAdapter()
    }

    override fun initEvent() {
        rv_search_refresh.setEnableRefresh(false)
        rv_search_refresh.setEnableLoadMore(true)
        // Requests the next page with the stored text; the callback ends the load-more indicator.
        rv_search_refresh.setOnLoadMoreListener {
            mPageNum++
            loadData(value)
        }
    }

    private fun initHomeListAdapter() {
        searchDiaryAdapter = SearchDiaryAdapter(R.layout.item_search_diary_layout, mIndexStreamInfoList)
        rv_search_list.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10)
                .build()
        )
        rv_search_list.adapter =searchDiaryAdapter
        // The adapter was built over mIndexStreamInfoList, so position indexes that same list.
        searchDiaryAdapter.setOnItemClickListener { _, _, position ->

            // 跳转详情页
            ARouter.getInstance().build("/app/CaseDetailsActivity").withString("iuid",mIndexStreamInfoList[position].iuid).navigation()
        }
    }

    private fun loadData(value:String) {
        if (::mIndexVm.isInitialized) {
            // Only the first element of the response is read.
            mIndexVm.search(value,"diary",mPageNum){
                it->
                if (!isFirst){
                    isFirst = true
                }
                // 完成加载
                rv_search_refresh.finishLoadMore(true)
                if (it[0].data?.isNotEmpty()!!) {
                    // 有数据
                    ll_search_nodata.visibility = View.GONE
                    rv_search_refresh.visibility = View.VISIBLE
                    // For example, page 1 with 10 items replaces the list, and page 2 with 10 more
                    // brings it to 20.
                    if (mPageNum == 1) {
                        mIndexStreamInfoList.clear()
                    }
                    it[0].data?.apply {
                        mIndexStreamInfoList.addAll(this)
                    }
                    if (::searchDiaryAdapter.isInitialized) {
                        searchDiaryAdapter.notifyDataSetChanged()
                    }
                } else {
                    // An empty later page leaves the shown list as it is.
                    if (mPageNum == 1){
                        rv_search_refresh.visibility = View.GONE
                        ll_search_nodata.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // Only stores the text; the next load picks it up.
    fun setSearchConent(value:String){
        mPageNum = 1
        this.value = value
    }

    fun SearchConent(value:String) {
        mPageNum = 1
        this.value = value

        // Before any response arrives, onStart or the visibility hint does the load instead.
        if (isFirst){
            loadData(value)
        }
    }

    override fun onStart() {
        super.onStart()
        mIndexVm = ViewModelProviders.of(this).get(IndexViewModel::class.java)
        if (isVisible && !isFirst) {
            loadData(value)
        }
    }

    // This can run before onStart, and its load then has no effect.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            mPageNum = 1
            loadData(value)
        }
    }

}
