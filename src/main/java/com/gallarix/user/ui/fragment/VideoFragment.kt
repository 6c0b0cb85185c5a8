/*
 * Shows a two-column staggered grid of VideoInfo items, loaded page by page through
 * VideoViewModel, with pull-to-refresh and load-more. initData requests a page for mIndex and
 * builds the adapter, and initEvent wires the refresh layout. Refresh resets to page 1 and empties
 * the list, while load-more asks for the next page. Every result appends to the shared mVideoList,
 * redraws the grid and finishes whichever indicator mUpOrDown selects. Tapping an item opens the
 * player route with that item's id.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.VideoListAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.viewmodel.VideoViewModel

class VideoFragment : BaseFragment(R.layout.fragment_video_doctor) {

    override fun initTitle() {
    }

    override fun initData() {
        // Initial load uses page 1 with mUpOrDown true, so the refresh indicator is the one
        // finished when results arrive.
        diaryVod(mIndex, mPageNum, mUpOrDown)
        initAdapter()
    }

    override fun initEvent() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // The load-more result closes the load-more indicator, and the page
                        // advances, for example from 1 to 2, so new items append after the current
                        // ones.
                        mUpOrDown = false
                        mPageNum++
                        diaryVod(mIndex, mPageNum, mUpOrDown)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        mUpOrDown = true
                        mPageNum = 1
                        // The list is emptied before requesting page 1 so the new first page
                        // replaces the old items instead of duplicating them.
                        if (mVideoList.isNotEmpty()) {
                            mVideoList.clear()
                            videoListAdapter.notifyDataSetChanged()
                        }
                        diaryVod(mIndex, mPageNum, mUpOrDown)
                    }
                })
    }

    private val mVideoVM: VideoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }

    /**
     * Kept as a plain public field so the generated injector can assign target.mIndex directly.
     */
    @JvmField
    public var mIndex = 0

    /**
     * The adapter is built over this same list instance, so clearing or appending here and then
     * notifying redraws the grid.
     */
    private val mVideoList = arrayListOf<VideoInfo>()

    private lateinit var videoListAdapter: VideoListAdapter

    private var mPageNum = 1

    /**
     * True for the initial load and refresh, false for load-more; it picks which indicator a
     * result finishes.
     */
    private var mUpOrDown = true

    private fun initAdapter() {
        videoListAdapter = VideoListAdapter(R.layout.item_video_list, mVideoList)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv_tab_video_list)
                .layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_tab_video_list)
                .adapter = videoListAdapter
        videoListAdapter.addChildClickViewIds(R.id.ll_video_item)
        requireView().findViewById<RecyclerView>(R.id.rv_tab_video_list)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // One slot per column of the two-span layout, each filled with that span's
                        // first fully visible position.
                        val positions: IntArray = IntArray(2)
                        layoutManager.findFirstCompletelyVisibleItemPositions(positions)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positions[0] == 1 || positions[1] == 1) {
                                //滚动停止且回到顶部附近时，重新计算 item 的分列
                                layoutManager.invalidateSpanAssignments()
                            }
                        }
                    }
                })
        // Only clicks on the ll_video_item child registered above reach here, and position indexes
        // mVideoList because the adapter shares it.
        videoListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val videoInfo = mVideoList[position]
            ARouter.getInstance().build("/app/PlayerVideoAcitivity")
                    .withString("id", videoInfo.id)
                    .navigation()
        }
    }

    private fun diaryVod(index: Int, pageNum: Int, upOrDown: Boolean) {
        // The callback always reports success, then appends the page and redraws the whole list.
        mVideoVM.diaryVod(index, pageNum) { list ->
            setRefreshOrLoadmoreState(upOrDown, true)
            mVideoList.addAll(list)
            videoListAdapter.notifyDataSetChanged()
        }
    }

    private fun setRefreshOrLoadmoreState(upOrDown: Boolean, successOrFailure: Boolean) {
        // True finishes the refresh animation and false finishes load-more, passing on the success
        // flag.
        if (upOrDown) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
                    .finishRefresh(successOrFailure)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
                    .finishLoadMore(successOrFailure)
        }
    }
}
