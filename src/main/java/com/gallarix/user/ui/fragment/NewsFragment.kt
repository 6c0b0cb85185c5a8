/*
 * Shows the news list for one tab. initData first builds the adapter around mNewsList, then asks
 * HomeViewModel for that tab's news, appends the result to the same list and refreshes the
 * adapter. mTab is filled by ARouter injection and must be set before initData runs, because it
 * chooses the query. Tapping a row opens the web page route with that item's iUID and type 2.
 */
package com.gallarix.user.ui.fragment

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gallarix.user.R
import com.gallarix.user.adapter.NewsAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.News
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.fragment_inquiryorder.*

/**
 * 咨询
 */
class NewsFragment : BaseFragment(R.layout.fragment_inquiryorder) {
    override fun initTitle() {

    }

    override fun initEvent() {

    }

    @JvmField//传递过来的tab
    var mTab: String = ""

    // Created on first use and scoped to this fragment through ViewModelProviders.
    private val mHomeVm: HomeViewModel by lazy { ViewModelProviders.of(this)[HomeViewModel::class.java] }//资讯接口请求
    // The adapter holds this same list object, so adding to it and then notifying is how new rows
    // appear.
    private var mNewsList = ArrayList<News>()//资讯列表
    private lateinit var mNewsAdapter: NewsAdapter

    override fun initData() {
        // The adapter must exist before findNews, whose callback calls notifyDataSetChanged on it.
        initAdapter()
        findNews(mTab)//请求咨询列表数据
    }

    private fun initAdapter() {
        mNewsAdapter = NewsAdapter(R.layout.item_tab1_item2, mNewsList)//装入数据
        val horizontalDivider = HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.line_gray)//灰色
            .sizeResId(R.dimen.height_1)//超细颜色
            .build()
        rv_inquiryorder_list.addItemDecoration(horizontalDivider)
        rv_inquiryorder_list.adapter = mNewsAdapter

        mNewsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes mNewsList directly, which works because the adapter shows
                // exactly this list.
                ARouter.getInstance().build("/app/WebActivity")
                    .withString("iuid", mNewsList[position].iUID)
                    .withInt("type", 2)
                    .navigation()
            }
        })
    }

    /**
     * 请求咨询列表数据
     */
    private fun findNews(tab: String) {

        // Results are added after whatever the list already holds; nothing is cleared first.
        mHomeVm.findNews(tab, function = {
            mNewsList.addAll(it)
            mNewsAdapter.notifyDataSetChanged()
        })
    }

}
