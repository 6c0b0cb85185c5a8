/*
 * Shows paged product search results in a list, loads further pages on pull-up and opens a product
 * screen when an item is tapped. The query comes from setSearchConent or SearchConent, and
 * loadData sends it to IndexViewModel.search with the current page. Page 1 replaces the previous
 * results and later pages append to them; an empty first page swaps the list for the no-data view.
 * The view model is created in onStart, so calls to loadData before that do nothing. isFirst marks
 * that a first result has arrived, and after that SearchConent reloads at once.
 */
package com.gallarix.user.ui.fragment

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.SearchProductAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.SearchInfoBean
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.IndexViewModel
import kotlinx.android.synthetic.main.fragment_search_layouts.*

class SearchProductListFragment : BaseFragment(R.layout.fragment_search_layouts) {
    // Backing list shared with the adapter; loadData changes it and then notifies the adapter.
    private val mIndexStreamInfoList: ArrayList<SearchInfoBean> = ArrayList()
    lateinit var mIndexVm: IndexViewModel
    private var mPageNum = 1
    // Set to true by the first search callback; onStart loads only while it is false, and
    // SearchConent reloads only once it is true.
    private var isFirst = false

    private var value=""
    lateinit var searchProductAdapter:SearchProductAdapter
    override fun initData() {
        initHomeListAdapter()
    }

    override fun initEvent() {
        rv_search_refresh.setEnableRefresh(false)
        rv_search_refresh.setEnableLoadMore(true)
        rv_search_refresh.setOnLoadMoreListener {
            // The page is raised before the request, so the first load-more asks for page 2.
            mPageNum++
            loadData(value)
        }
    }
   override fun initTitle() {
    }

    private fun initHomeListAdapter() {
        searchProductAdapter = SearchProductAdapter(R.layout.item_search_product_layout,mIndexStreamInfoList)
        val decoration = HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()
        rv_search_list.addItemDecoration(decoration)
        rv_search_list.adapter = searchProductAdapter
        searchProductAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/ProductActivity")
                .withString("iuid", mIndexStreamInfoList[position].iuid)
                .navigation()
        }

    }

    private fun loadData(value: String) {
        if(this::mIndexVm.isInitialized) {
            mIndexVm.search(value, "shop", mPageNum) {
                if (!isFirst) {
                    isFirst = true
                }
                rv_search_refresh.finishLoadMore(true)
                // A non-empty page shows the list; page 1 clears the old results first, so a new
                // query replaces rather than appends.
                if (it[0].data?.isNotEmpty()!!) {
                    ll_search_nodata.visibility = View.GONE
                    rv_search_refresh.visibility = View.VISIBLE
                    if (mPageNum == 1) {
                        mIndexStreamInfoList.clear()
                    }
                    it[0].data?.let { it1 -> mIndexStreamInfoList.addAll(it1) }

                    if(this::searchProductAdapter.isInitialized){
                        searchProductAdapter.notifyDataSetChanged()
                    }
                } else {
                    // An empty later page leaves the items already shown; only an empty first page
                    // switches to the no-data view.
                    if (mPageNum == 1) {
                        rv_search_refresh.visibility = View.GONE
                        ll_search_nodata.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // Stores the query and resets paging without loading; the next visibility change or onStart
    // uses it.
    fun setSearchConent(value: String){
        mPageNum = 1
        this.value = value
    }

    fun SearchConent(value: String){
        mPageNum = 1
        this.value = value
        if(isFirst){
            loadData(value)
        }
    }

    override fun onStart() {
        super.onStart()
        // The view model is assigned here, so loadData's isInitialized check fails for any call
        // made before the first onStart.
        mIndexVm = ViewModelProviders.of(this).get(IndexViewModel::class.java)
        if(isVisible) {
            if(!isFirst){
                loadData(value)
            }
        }
    }

    // Each time the fragment becomes visible to the user it restarts at page 1 with the current
    // query.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mPageNum = 1
            loadData(value)
        }
    }
}
