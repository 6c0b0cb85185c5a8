/*
 * Shows paged doctor search results for the keyword in value, fetched through
 * IndexViewModel.search with the type "doctor". The view model is created in onStart, and loadData
 * does nothing before then. isFirst turns true on the first response. After that, SearchConent
 * reloads at once instead of waiting for onStart or a visibility change. Page 1 replaces the list,
 * later pages append to it, and tapping a row opens the doctor screen with that row's iuid.
 */
package com.gallarix.user.ui.fragment

import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.SearchDotorAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.SearchInfoBean
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.IndexViewModel
import kotlinx.android.synthetic.main.fragment_search_layouts.*

class SearchDoctorListFragment : BaseFragment(R.layout.fragment_search_layouts){

    private lateinit var searchDotorAdapter : SearchDotorAdapter
    private val mIndexStreamInfoList : ArrayList<SearchInfoBean> = ArrayList<SearchInfoBean>()
    // Page to request next. Every new keyword and every visibility change resets it to 1, and each
    // load-more raises it by one.
    private var mPageNum = 1
    private var value : String = ""
    // Stays false until the first search response arrives. It gates the load in onStart and the
    // immediate reload in SearchConent.
    private var isFirst : Boolean = false
    private lateinit var mIndexVm : IndexViewModel

    override fun initTitle() {

    }

    override fun initData() {
        initHomeListAdapter()
    }

    override fun initEvent() {
        rv_search_refresh.setEnableRefresh(false)
        rv_search_refresh.setEnableLoadMore(true)
        rv_search_refresh.setOnLoadMoreListener {
            mPageNum++
            loadData(value)
        }
    }

    private fun initHomeListAdapter(){
        searchDotorAdapter = SearchDotorAdapter(R.layout.item_serach_doctors_layout,mIndexStreamInfoList)
        val decoration1 = HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()
        rv_search_list.addItemDecoration(decoration1)
        rv_search_list.adapter = searchDotorAdapter
        searchDotorAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/DoctorActivity")
                .withString("iuid",mIndexStreamInfoList[i].iuid)
                .navigation()
        }
    }

    private fun loadData(keyword : String){
        if (::mIndexVm.isInitialized){
            mIndexVm.search(keyword,"doctor",mPageNum){
                if (!isFirst)
                    isFirst = true
                rv_search_refresh.finishLoadMore(true)
                // Example: page 1 with 5 results clears the list and shows 5 rows, and page 2 with
                // 5 more appends them to give 10. An empty page 1 swaps the list for the no-data
                // view, while an empty later page keeps the rows already shown.
                if (it[0].data?.isNotEmpty()!!){
                    ll_search_nodata.visibility = View.GONE
                    rv_search_refresh.visibility = View.VISIBLE
                    if (mPageNum == 1){
                        mIndexStreamInfoList.clear()
                    }
                    it[0].data?.let { it1 -> mIndexStreamInfoList.addAll(it1) }
                    if (::searchDotorAdapter.isInitialized)
                        searchDotorAdapter.notifyDataSetChanged()
                }else{
                    if (mPageNum == 1){
                        rv_search_refresh.visibility = View.GONE
                        ll_search_nodata.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // Stores the keyword and resets paging without loading. The next onStart or visible-hint call
    // uses it.
    fun setSearchConent(value : String){
        this.mPageNum = 1
        this.value =  value
    }

    fun SearchConent(value : String){
        this.mPageNum = 1
        this.value =  value
        if (isFirst)
            loadData(value)
    }

    override fun onStart() {
        super.onStart()
        mIndexVm = ViewModelProviders.of(this).get(IndexViewModel::class.java)
        // Loads only while no response has come yet, so returning to the fragment after results
        // does not refetch.
        if (isVisible && !isFirst)
            loadData(value)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refetches page 1 each time the fragment becomes visible, once onStart has created the
        // view model.
        if (isVisibleToUser){
            mPageNum = 1
            loadData(value)
        }
    }
}
