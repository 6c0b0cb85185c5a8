/*
 * Shows a paged, pull-to-refresh list of Bbs posts, fetched by numeric type from mIndex, or by
 * keyword when mIndex is 3. The first load, pull-to-refresh and keyword bus events all reset the
 * page and go through getDefaultData, while load-more advances mPageNum and fetches directly. Each
 * fetch callback finishes the refresh or load-more animation and appends results to mBbsList,
 * which the adapter shares by reference. initAdapter must run before any fetch, since callbacks
 * use mSearchBbsAdapter.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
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
import com.gallarix.user.viewmodel.TalkViewModel
import kotlinx.android.synthetic.main.fragment_searchbbs.*

@BindEventBus
class SearchBbsFragment : BaseFragment(R.layout.fragment_searchbbs) {

    @Autowired
    @JvmField
    var mIndex: Int = 0//标记查询类型
    private lateinit var mSearchBbsAdapter: SearchBbsAdapter
    private val mTalkVm by lazy { ViewModelProviders.of(this).get(TalkViewModel::class.java) }
    private var mSearchContent: String = ""//搜索内容
    private var mPageNum = 1//页码
    private var mUpOrDown = true//上拉加载还是下拉刷新 true为下拉刷新
    private var mBbsList = arrayListOf<Bbs>()
    // Bumped by each getDefaultData call; title-search callbacks carrying an older value are
    // dropped, so results for a previous keyword never join the new list.
    private var mLoadGeneration = 0//列表重新加载的次数

    override fun initEvent() {
        srl_searchbbs_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //上拉加载
                mUpOrDown = false
                if (mIndex != 3) {
                    // Pre-increment requests the next page, e.g. with page 1 shown it asks for 2;
                    // mPageNum stays advanced even if that request fails.
                    finBbsByType(mIndex, ++mPageNum, mUpOrDown)
                } else {
                    finBbsByTitle(mSearchContent, ++mPageNum, mUpOrDown)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                //下拉刷新
                mUpOrDown = true
                mPageNum = 1
                // Cleared first because fetch callbacks only append, never replace.
                if (mBbsList.isNotEmpty()) {
                    mBbsList.clear()
                    mSearchBbsAdapter.notifyDataSetChanged()
                }
                getDefaultData()
            }
        })
    }

    override fun initTitle() {
        //标题
    }

    override fun initData() {
        //加载数据
        initAdapter()
        getDefaultData()
    }

    private fun getDefaultData() {
        mLoadGeneration++
        if (mIndex != 3) {
            finBbsByType(mIndex, mPageNum, mUpOrDown)
        } else {
            if (mSearchContent.isEmpty()) {//搜索类型并且关键字为空时，显示默认值为空
                // With no keyword nothing is fetched, so the refresh animation is ended here
                // directly.
                srl_searchbbs_refresh.setEnableLoadMore(true)
                srl_searchbbs_refresh.finishRefresh(true)
            } else {
                finBbsByTitle(mSearchContent, mPageNum, mUpOrDown)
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
        // The position indexes mBbsList, which is the same list the adapter was built on.
        mSearchBbsAdapter.setOnItemClickListener { _, _, position ->

            ARouter.getInstance().build("/app/BbsActivity")
                .withString("iuid", mBbsList[position].iUID)
                .navigation()
        }
    }

    @BusUtils.Bus(tag = "searchContent")
    fun onBusCome(content: String) {
        //关键字搜索
        if (mIndex == 3) {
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

    private fun finBbsByType(type: Int, pageNum: Int, upOrDown: Boolean) {
        mTalkVm.finBbsByType(type, pageNum) {
            // Uses the upOrDown captured when the request was made, not the current mUpOrDown
            // field.
            setRefreshOrLoadmoreState(upOrDown, it != null)
            if (it != null) {
                // A page shorter than 20 items counts as the last page, e.g. 15 results turn off
                // further load-more.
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

    private fun finBbsByTitle(content: String, pageNum: Int, upOrDown: Boolean) {
        val generation = mLoadGeneration
        mTalkVm.finBbsByTitle(content, pageNum) {
            setRefreshOrLoadmoreState(upOrDown, it != null)
            if (it != null && generation == mLoadGeneration) {
                mBbsList.addAll(it)
                mSearchBbsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * @param upOrDown true下拉刷新 false上拉加载
     * @param successOrFailure true成功 false失败
     */
    private fun setRefreshOrLoadmoreState(upOrDown: Boolean, successOrFailure: Boolean) {
        // True ends the pull-down refresh animation, false ends the load-more one.
        if (upOrDown) {
            srl_searchbbs_refresh.finishRefresh(successOrFailure)
        } else {
            srl_searchbbs_refresh.finishLoadMore(successOrFailure)
        }
    }
}
