/*
 * Shows the search results for a keyword taken from IndexViewModel.search. Each non-empty response
 * replaces the list, and an empty first page shows the no-data view. Loading starts from initData,
 * from onStart while nothing has loaded yet, from setUserVisibleHint whenever the fragment becomes
 * visible, and from SearchConent once a first response has come. Pull-to-refresh and load-more are
 * both switched off.
 */
package com.gallarix.user.ui.fragment

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.gallarix.user.R
import com.gallarix.user.adapter.SearchAllAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.SearchDto
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.IndexViewModel
import kotlinx.android.synthetic.main.fragment_search_layouts.*

class SearchAllListFragment : BaseFragment(R.layout.fragment_search_layouts) {
    // Set on the first response of any kind. After that, SearchConent reloads right away and
    // onStart stops loading.
    private var isFirst: Boolean= false
    var mIndexVm: IndexViewModel?=null
    private val mIndexStreamInfoList: ArrayList<SearchDto> = ArrayList()
    private var mPageNum = 1
    private var value = ""
    override fun initTitle() {
    }

    override fun initData() {
        initHomeListAdapter()
        loadData(value)
    }

    override fun initEvent() {
        rv_search_refresh.setEnableLoadMore(false)//是否启用上拉加载功能
        rv_search_refresh.setEnableRefresh(false)//是否允许下拉刷新功能

    }
    var searchAllAdapter: SearchAllAdapter? = null
    private fun initHomeListAdapter() {
        searchAllAdapter = SearchAllAdapter(R.layout.item_search_all_layout, mIndexStreamInfoList)
        val divider = HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10).build()
        rv_search_list.addItemDecoration(divider)
        rv_search_list.adapter = searchAllAdapter
    }

    private fun loadData(value:String) {
        // The safe call means no request is made while mIndexVm is null; it is assigned in
        // onStart.
        mIndexVm?.search(value, "", mPageNum) {
            isFirst = true
            val homeInfoList = it
            if (homeInfoList.isNotEmpty()) {
                ll_search_nodata.visibility= View.GONE
                rv_search_refresh.visibility= View.VISIBLE
                // The list is replaced rather than appended, because mPageNum is only ever set to
                // 1 in this class.
                if (mIndexStreamInfoList.size > 0) {
                    mIndexStreamInfoList.clear()
                }
                mIndexStreamInfoList.addAll(homeInfoList)
                searchAllAdapter?.notifyDataSetChanged()
            } else {
                if (mPageNum == 1) {
                    rv_search_refresh.visibility= View.GONE
                    ll_search_nodata.visibility= View.VISIBLE
                }
            }
        }

    }

    // Stores the keyword without loading, so the next loadData triggered by the lifecycle or
    // visibility uses it.
    fun setSearchConent(value: String){
        mPageNum = 1
        this.value=value
    }


    // Like setSearchConent, but it also searches immediately once the fragment has received a
    // first response.
    fun SearchConent(value: String){
        mPageNum = 1
        this.value=value
        if (isFirst) loadData(value)
    }

    override fun onStart() {
        super.onStart()
        mIndexVm =ViewModelProviders.of(this).get(IndexViewModel::class.java)
        // 可见且尚未加载过数据时拉取数据
        if (isVisible && !isFirst) {
            loadData(value)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This reloads every time the fragment becomes visible to the user, even if results are
        // already shown.
        if (isVisibleToUser) loadData(value)
    }
}
