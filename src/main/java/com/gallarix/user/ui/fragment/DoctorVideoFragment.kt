/*
 * Shows videos in a two-column grid that does not scroll, with a transparent height_1 divider
 * between rows. initData builds the adapter over mVideoList and registers ll_video_item as the
 * click target. A click opens the player route with that video's id. onRefreshData appends to the
 * same list and redraws the adapter only once it exists.
 */
package com.gallarix.user.ui.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.adapter.VideoListAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_video_doctor.*

class DoctorVideoFragment :BaseFragment(R.layout.fragment_video_doctor){
    // The list the adapter was built on. It is only ever added to, never reassigned or cleared.
    private  val mVideoList = java.util.ArrayList<VideoInfo>()
    // Lateinit so that onRefreshData can check whether initData has created it yet.
    lateinit var videoListAdapter:VideoListAdapter;
    /**
     * 空方法
     */
    override fun initTitle() {

    }

    override fun initData() {
        videoListAdapter =  VideoListAdapter(
            R.layout.item_video_list,mVideoList
        );
        val build: HorizontalDividerItemDecoration = HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.colorTransparent).sizeResId(R.dimen.height_1).build()

        rv_tab_video_list.addItemDecoration(
            build);
        videoListAdapter.setIsAdapter(false)
        // A child view must be registered here, or onItemChildClick is not called for it.
        videoListAdapter.addChildClickViewIds(R.id.ll_video_item)

        //不可滑动
        rv_tab_video_list.layoutManager =object : GridLayoutManager(activity, 2) {
            // Returning false stops this grid from scrolling vertically.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_tab_video_list.adapter = videoListAdapter
        videoListAdapter.setEmptyView(R.layout.layout_empty)
        videoListAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {


                // The position indexes mVideoList directly because the adapter was built on this
                // same list.
                //跳转视屏播放
                ARouter.getInstance().build("/app/PlayerVideoAcitivity")
                    .withString("id",mVideoList[position].id)
                    .navigation()

            }
        })

    }


    /**
     * 空方法
     */
    override fun initEvent() {

    }

    // Appends and never clears, so two refreshes of four videos show eight. An empty list changes
    // nothing.
    fun onRefreshData(videoList: List<VideoInfo>) {
        mVideoList.addAll(videoList);
        // Items added before initData are already in mVideoList, so they appear once the adapter
        // is built on it.
        if (this::videoListAdapter.isInitialized){
            videoListAdapter.notifyDataSetChanged();
        }
    }

}
