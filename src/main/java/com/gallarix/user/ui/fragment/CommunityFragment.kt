/*
 * Builds the community home screen: three lists of recommendations, labels and videos, two cards
 * at the top, and post counts. initData creates one adapter per list over a list the fragment
 * owns, then asks CommunityViewModel for a single CommunityDto. Its callback fills the counts and
 * top cards, and refills the lists in place before notifying each adapter. initEvent sends header
 * taps through onClick to ARouter paths, and item taps navigate with the id of the tapped entry.
 */
package com.gallarix.user.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.adapter.LabelAdapter
import com.gallarix.user.adapter.RecommendAdapter
import com.gallarix.user.adapter.VideoListAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.CommunityDto
import com.gallarix.user.model.CommunityLabelInfo
import com.gallarix.user.model.CommunityRecommendInfo
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.CommunityViewModel

import java.util.ArrayList

/// 社区模块 首页
class CommunityFragment : BaseFragment(R.layout.fragment_community) , View.OnClickListener {

    /**
     * Lazily created and scoped to this fragment, so it is first built when diaryIndexDto runs at
     * the end of initData.
     */
    private val mCommunityVM by lazy { ViewModelProviders.of(this)[CommunityViewModel::class.java] }

    lateinit var recommendationAdapter: RecommendAdapter

    lateinit var labelAdapter: LabelAdapter

    private lateinit var videoListAdapter: VideoListAdapter

    /**
     * Passed by reference to recommendationAdapter, so it is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing the old one.
     */
    private val mRecommendList = ArrayList<CommunityRecommendInfo>()  // 精选推荐

    private val mLabelList = ArrayList<CommunityLabelInfo>()  // 案例库

    private val mVideoList = ArrayList<VideoInfo>()  // 视频

    // 标题样式方法
    override fun initTitle() {
    }

    /**
     * The adapters must exist before diaryIndexDto, because its callback calls
     * notifyDataSetChanged on all three lateinit adapters.
     */
    override fun initData() {

        initRecommendAdapter()

        initLabelAdapter()

        initVideoAdapter()

        diaryIndexDto()
    }

    override fun initEvent() {

        // view!! throws if the fragment has no view, so this relies on initEvent being called
        // after the layout is inflated.
        view!!.findViewById<ImageView>(R.id.ig_release).setOnClickListener ( this)  // 去发布
        view!!.findViewById<TextView>(R.id.tv_video_more).setOnClickListener (this )  // 视频推荐
        view!!.findViewById<TextView>(R.id.tv_choicest_more).setOnClickListener (this )    // 精选推荐 更多
        view!!.findViewById<TextView>(R.id.tv_patientcases_more).setOnClickListener (this ) // 病例库 更多

        view!!.findViewById<RelativeLayout>(R.id.rl_top2).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.linear_community_search).setOnClickListener(this) // 搜索
    }

    override fun onClick(v: View) {
        // Every route below is skipped when Util.isFastClick() returns false.
        if (!Util.isFastClick()) return
        when (v.id) {
            // Both the label section's more link and rl_top2 open the same screen.
            R.id.tv_patientcases_more ,
            R.id.rl_top2 -> {
                ARouter.getInstance().build("/app/CaseStudyActivity").navigation()
            }
            R.id.tv_choicest_more -> {
                // An empty lableid together with this title opens the area with no label; label
                // taps and top cards pass a real id instead.
                ARouter.getInstance().build("/app/SpecialAreaActivity").withString("lableid", "")
                    .withString("title", "精选推荐专区").navigation()
            }
            R.id.tv_video_more -> {
                ARouter.getInstance().build("/app/VideoActivity").navigation()
            }

            R.id.linear_community_search -> {
                ARouter.getInstance().build("/app/SearchActivity").withString("searchType",  "diary").navigation()
            }

            R.id.ig_release -> { // 去发布
                // This is the only route here that navigates with the activity and a
                // LoginNavigationCallback.
                ARouter.getInstance().build("/app/ReleasePostActivity").navigation(activity,LoginNavigationCallback())

            }
        }
    }

    /// 推荐列表
    private fun initRecommendAdapter() {
        recommendationAdapter =
            RecommendAdapter(R.layout.item_community_choicest, mRecommendList)
        view!!.findViewById<RecyclerView>(R.id.rv_choicest_list).adapter =
            recommendationAdapter
        recommendationAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes mRecommendList directly, which is the same list the adapter
                // displays, so the tapped row and the id sent stay in step.
                if (mRecommendList != null && mRecommendList.size > 0) {
                    ARouter.getInstance().build("/app/CaseDetailsActivity")
                        .withString("iuid", mRecommendList[position].id).navigation()
                }
            }
        })
    }

    //病例库
    private fun initLabelAdapter() {
        labelAdapter =
            LabelAdapter(R.layout.item_community_label, mLabelList)
        view!!.findViewById<RecyclerView>(R.id.rv_patientcases__list).adapter = labelAdapter
        labelAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (mLabelList != null && mLabelList.size > 0) {
                    ARouter.getInstance().build("/app/SpecialAreaActivity")
                        .withString("lableid", mLabelList[position].id)
                        .withString("title", mLabelList[position].name).navigation()
                }
            }
        })
    }

    // 视频
    private fun initVideoAdapter() {
        videoListAdapter = VideoListAdapter(R.layout.item_video_list , mVideoList)

        // Two vertical staggered columns; this same manager is captured by the scroll listener
        // below.
        var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        view!!.findViewById<RecyclerView>(R.id.rv_tab_video_list).apply {
            this.layoutManager = layoutManager
            adapter = videoListAdapter
        }

        // Taps are registered on the ll_video_item child, so they arrive at the item-child
        // listener set further down, not at an item click listener.
        videoListAdapter.addChildClickViewIds(R.id.ll_video_item)

        //防止第一行Item数据被顶掉
        view!!.findViewById<RecyclerView>(R.id.rv_tab_video_list).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The array size must match the span count of 2, since
                // findFirstCompletelyVisibleItemPositions writes one position per column.
                val positions = IntArray(2)
                layoutManager.findFirstCompletelyVisibleItemPositions(positions)
                // This fires only when scrolling has stopped and item 1 is the first fully visible
                // item in either column. For example, positions [2, 1] or [1, 3] trigger it, while
                // [0, 1] with the state still SETTLING does not. Reassigning spans then lets the
                // grid relayout the top rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments()
                }
            }
        })

        videoListAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position maps straight into mVideoList, and the entry's id is passed as the
                // player's "id" extra.
                val it = mVideoList[position]
                ARouter.getInstance().build("/app/PlayerVideoAcitivity")
                    .withString("id",it.id).navigation()
            }
        })
    }

    private fun diaryIndexDto(){

        // The callback receives the whole CommunityDto and writes its count into two text views
        // before any list is touched.
        mCommunityVM.diaryIndexDto {
            view!!.findViewById<TextView>(R.id.tv_count).text = "${it.count}篇真实经验"
            view!!.findViewById<TextView>(R.id.top_tv_count3).text = "${it.count}篇"

            // Each section is replaced only when its list is non-null; a null section keeps
            // whatever was shown before.
            if (it.data != null) {

                if ( it.data.btn != null) { // 精选专区

                    // The top cards are only set when btn is present; setTopData then checks how
                    // many entries it holds.
                    setTopData(it)
                }

                if ( it.data.recommend != null ) {
                    mRecommendList.clear()
                    mRecommendList.addAll(it.data.recommend )
                    recommendationAdapter.notifyDataSetChanged()
                }

                if (it.data.label != null) {
                    mLabelList.clear()
                    mLabelList.addAll(it.data.label)
                    labelAdapter.notifyDataSetChanged()
                }

                if (it.data.video != null) {
                    mVideoList.clear()
                    mVideoList.addAll(it.data.video)
                    videoListAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    // 精选专区
    private fun setTopData(it: CommunityDto){

        val btn = it.data?.btn

        // Entry 0 fills the first card and entry 1 fills the second; any further entries are
        // ignored, and an empty list leaves both cards unchanged.
        if (btn != null && it.data.btn!!.size > 0) {

            if (it.data.btn!!.get(0) != null) {
                view!!.findViewById<TextView>(R.id.top_tv_title).text = it.data.btn!!.get(0)?.title
                view!!.findViewById<TextView>(R.id.top_tv_the_note).text = it.data.btn!!.get(0)?.the_note
                view!!.findViewById<TextView>(R.id.top_tv_count).text = it.data.btn!!.get(0)?.count

                if ( it.data.btn!!.get(0)?.the_img != null) {
                    // The image is loaded only while context is non-null, using the URL built by
                    // Util.getImageUrl.
                    context?.let { it1 -> Glide.with(it1).load(Util.getImageUrl(it.data.btn!!.get(0)?.the_img)).into(view!!.findViewById<ImageView>(R.id.top_ig_the_img)) }
                }

                // The click listener is set only when the entry has an id; otherwise rl_top keeps
                // any listener set earlier.
                if ( it.data.btn!!.get(0)?.id != null) {
                    // id and title are copied into locals that the listener captures, so a tap
                    // sends the values from the time the card was bound.
                    val id = it.data.btn!!.get(0)?.id
                    val title = it.data.btn!!.get(0)?.title
                    view!!.findViewById<RelativeLayout>(R.id.rl_top).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            ARouter.getInstance().build("/app/SpecialAreaActivity")
                                .withString("lableid", id)
                                .withString("title", title).navigation()
                        }
                    })
                }
            }

            // The second card needs at least two entries and a non-null entry at index 1.
            if (it.data.btn!!.size > 1 && it.data.btn!!.get(1) != null){
                view!!.findViewById<TextView>(R.id.top_tv_title1).text = it.data.btn!!.get(1)?.title
                view!!.findViewById<TextView>(R.id.top_tv_the_note1).text = it.data.btn!!.get(1)?.the_note
                view!!.findViewById<TextView>(R.id.top_tv_count1).text = it.data.btn!!.get(1)?.count


                if ( it.data.btn!!.get(1)?.the_img != null) {
                    context?.let { it1 -> Glide.with(it1).load(Util.getImageUrl(it.data.btn!!.get(1)?.the_img)).into(view!!.findViewById<ImageView>(R.id.top_ig_the_img1)) }
                }

                // This mirrors the first card: rl_top1 gets a listener only when entry 1 has an
                // id.
                if ( it.data.btn!!.get(1)?.id != null) {
                    val id = it.data.btn!!.get(1)?.id
                    val title =  it.data.btn!!.get(1)?.title
                    view!!.findViewById<RelativeLayout>(R.id.rl_top1).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            ARouter.getInstance().build("/app/SpecialAreaActivity")
                                .withString("lableid", id )
                                .withString("title",  title).navigation()
                        }
                    })
                }
            }
        }

    }


}
