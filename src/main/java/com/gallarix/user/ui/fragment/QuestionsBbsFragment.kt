/*
 * A paged, pull-to-refresh list of Bbs posts that loads in one of two modes, chosen by mIndex.
 * When mIndex is 2, posts are found by title, using search text that arrives on the
 * "searchContent" bus tag. Any other value loads posts by type, with mIndex as the label. Refresh,
 * bus events and load-more all change mPageNum and mUpOrDown first and then call the view model.
 * The callbacks append results to mBbsList, which the adapter shares, and finish the matching
 * refresh or load-more indicator. mLoadGeneration lets a title search drop responses that belong
 * to an earlier reload.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.SearchBbsAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Bbs
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.QuestionViewModel
import kotlinx.android.synthetic.main.fragment_searchbbs.*

@BindEventBus
class QuestionsBbsFragment : BaseFragment(R.layout.fragment_searchbbs) {

    private val questionViewModel: QuestionViewModel by lazy {
        ViewModelProviders.of(this).get(QuestionViewModel::class.java)
    }

    // @JvmField exposes this as a plain field so the generated injector can assign it directly.
    @JvmField
    var mIndex: Int = 0

    private var mSearchContent = ""
    private var mPageNum = 1
    // True for a page-1 refresh and false for load-more; the callbacks use it to pick
    // finishRefresh or finishLoadMore.
    private var mUpOrDown = true
    // This is the same list instance the adapter renders, so it is changed in place and then the
    // adapter is notified.
    private val mBbsList = arrayListOf<Bbs>()
    private var mLoadGeneration = 0//列表重新加载的次数

    private lateinit var mSearchBbsAdapter: SearchBbsAdapter

    override fun initTitle() = Unit

    override fun initData() {
        // The adapter has to exist before the first request, because the callbacks call
        // notifyDataSetChanged on it.
        initAdapter()
        getDefaultData()
    }

    override fun initEvent() {
        srl_searchbbs_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is bumped before the request is sent. A failed load steps
                // mPageNum back so the same page is requested again.
                mUpOrDown = false
                if (mIndex != 2) {
                    finBbsByType(mIndex, ++mPageNum, mUpOrDown)
                } else {
                    finBbsByTitle(mSearchContent, ++mPageNum, mUpOrDown)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mUpOrDown = true
                mPageNum = 1
                // The list is cleared before reloading, otherwise page 1 would be appended after
                // the old rows.
                if (mBbsList.isNotEmpty()) {
                    mBbsList.clear()
                    mSearchBbsAdapter.notifyDataSetChanged()
                }
                getDefaultData()
            }
        })
    }

    private fun getDefaultData() {
        // Every reload bumps the generation, so title results requested before this point are
        // ignored when they arrive.
        mLoadGeneration++
        when {
            mIndex != 2 -> {
                finBbsByType(mIndex, mPageNum, mUpOrDown)
            }
            else -> {
                // In title mode with no search text yet, nothing is requested and the pull
                // indicator is simply closed.
                if (mSearchContent.isEmpty()) {
                    srl_searchbbs_refresh.setEnableLoadMore(true)
                    srl_searchbbs_refresh.finishRefresh(true)
                } else {
                    finBbsByTitle(mSearchContent, mPageNum, mUpOrDown)
                }
            }
        }
    }

    private fun initAdapter() {
        mSearchBbsAdapter = SearchBbsAdapter(R.layout.item_searchbbs_title, mBbsList)

        val divider = HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.line_gray)
                .sizeResId(R.dimen.height_1)
                .build()
        rv_searchbbs_list.addItemDecoration(divider)
        rv_searchbbs_list.adapter = mSearchBbsAdapter

        // The click position indexes mBbsList directly, which is safe only because the adapter
        // shows exactly that list.
        mSearchBbsAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/QuestionsDetailsActivity")
                    .withString("iuid", mBbsList[position].iUID)
                    .navigation()
        }
    }

    // Delivered by BusUtils under the "searchContent" tag and ignored unless the fragment is in
    // title mode. It resets paging and the list the same way onRefresh does, then loads page 1 for
    // the new text.
    @BusUtils.Bus(tag = "searchContent")
    fun onBusCome(content: String) {
        if (mIndex == 2) {
            mSearchContent = content
            mUpOrDown = true
            mPageNum = 1
            if (mBbsList.isNotEmpty()) {
                mBbsList.clear()
                mSearchBbsAdapter.notifyDataSetChanged()
            }
            getDefaultData()
        }
    }

    private fun finBbsByType(label: Int, pageNum: Int, upOrDown: Boolean) {
        questionViewModel.finBbsByType(label, pageNum) {
            setRefreshOrLoadmoreState(upOrDown, it != null)
            if (it != null) {
                // A short page marks the end of the data. For example, 12 items turn load-more off
                // for good, while a full page of 20 keeps it on.
                if (it.size < 20) {
                    srl_searchbbs_refresh.setNoMoreData(true)
                } else {
                    srl_searchbbs_refresh.setEnableLoadMore(true)
                }
                mBbsList.addAll(it)
                mSearchBbsAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun finBbsByTitle(title: String, pageNum: Int, upOrDown: Boolean) {
        // The generation is captured when the request is sent. If a new search or refresh happens
        // before the response, the counters differ and the stale page is dropped, though the
        // indicator is still finished.
        val generation = mLoadGeneration
        questionViewModel.finBbsByTitle(title, pageNum) {
            setRefreshOrLoadmoreState(upOrDown, it != null)
            if (it != null && generation == mLoadGeneration) {
                mBbsList.addAll(it)
                mSearchBbsAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setRefreshOrLoadmoreState(upOrDown: Boolean, successOrFailure: Boolean) {
        if (upOrDown) {
            srl_searchbbs_refresh.finishRefresh(successOrFailure)
        } else {
            // A failed load-more undoes the increment from onLoadMore, so a failure on page 3 sets
            // mPageNum back to 2 and the next pull asks for 3 again. It never goes below 1.
            if (!successOrFailure && mPageNum > 1) mPageNum--
            srl_searchbbs_refresh.finishLoadMore(successOrFailure)
        }
    }
}
