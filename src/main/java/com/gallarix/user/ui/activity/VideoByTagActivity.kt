/*
 * Lists videos for one tag in a two-column staggered grid, fetched page by page through
 * VideoViewModel.findVideoListByTag. The tag field is annotated for ARouter injection from the
 * "Tag" extra and serves as both the title text and the query. initData creates the adapter before
 * the first load because each load callback notifies it, and later pages come from the refresh
 * layout's load-more listener. Every result is appended to mVideoList, the list the adapter was
 * built on, and tapping an item routes to the player with that video's id.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.VideoListAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.viewmodel.VideoViewModel

class VideoByTagActivity : BaseActivity(R.layout.layou_video_tag) {

    @JvmField
    @Autowired(name = "Tag")
    var tag: String = ""

    private val mVideoVm by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }

    private lateinit var videoListAdapter: VideoListAdapter

    private val mVideoList = arrayListOf<VideoInfo>()

    /**
     * Page sent with the next request, starting at 1.
     */
    private var mPageNum: Int = 1

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        val mTitleTv = findViewById<TextView>(R.id.tv_status_title)
        mTitleTv.text = tag
        val backIv = findViewById<AppCompatImageView>(R.id.iv_statusbar_left)
        backIv.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        loadData(mPageNum, tag)
    }

    override fun initEvent() {
        findViewById<SmartRefreshLayout>(R.id.srl_video_list).setOnLoadMoreListener {
            // With nothing loaded yet, the same page is requested again rather than advanced.
            if (mVideoList.size == 0) loadData(mPageNum, tag)
            else {
                loadData(++mPageNum, tag)
            }
        }
    }

    private fun initAdapter() {
        videoListAdapter = VideoListAdapter(R.layout.item_video_list, mVideoList)
        videoListAdapter.addChildClickViewIds(R.id.ll_video_item)
        // Gap handling is off, so the scroll listener below rebalances the spans itself.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            // 避免item跳动
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        findViewById<RecyclerView>(R.id.rv_tab_video_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_tab_video_list).adapter = videoListAdapter
        findViewById<RecyclerView>(R.id.rv_tab_video_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val positionArray = IntArray(2)
                layoutManager.findFirstCompletelyVisibleItemPositions(positionArray)
                // When scrolling stops with position 1 fully visible in either of the two columns,
                // spans are reassigned so that gaps near the top close.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positionArray[0] == 1 || positionArray[1] == 1)) {
                    layoutManager.invalidateSpanAssignments()
                }
            }
        })
        videoListAdapter.setOnItemChildClickListener { _, _, position ->
            val videoInfo = mVideoList[position]
            ARouter.getInstance()
                .build("/app/PlayerVideoAcitivity")
                .withString("id", videoInfo.id)
                .navigation()
        }
    }

    private fun loadData(page: Int, tag: String) {
        mVideoVm.findVideoListByTag(page, tag) {
            findViewById<SmartRefreshLayout>(R.id.srl_video_list).finishLoadMore(true)
            // For example, 20 items held plus 10 returned notifies range (20, 10), so only the new
            // rows are bound.
            val originCount = mVideoList.size
            mVideoList.addAll(it)
            videoListAdapter.notifyItemRangeInserted(originCount, mVideoList.size - originCount)
        }
    }

}
