/*
 * Shows one community category page: a banner image with note and title, a list of signed experts,
 * a list of recommended cases and a two-column video grid, each linking to other screens. initData
 * builds three adapters over list fields the activity owns, then asks CommunityViewModel for the
 * category index using iuid. The callback refills those same lists in place and notifies each
 * adapter. The response also supplies the category name and lableid, which are kept in title and
 * lableid and passed on by the "more" links.
 */
package com.gallarix.user.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.CommunityExpertAdapter
import com.gallarix.user.adapter.RecommendAdapter
import com.gallarix.user.adapter.VideoListAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CommunityRecommendInfo
import com.gallarix.user.model.DiseaseClassInfo
import com.gallarix.user.model.Doctor
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.CommunityViewModel
import kotlinx.android.synthetic.main.activity_communitycategory.*

class CommunityCategoryActivity : BaseActivity(R.layout.activity_communitycategory),
    View.OnClickListener {
    // Created on first access, which is the index request in diaryIndexDto.
    private val mCommunityVM by lazy { ViewModelProviders.of(this).get(CommunityViewModel::class.java) }
    // These three lists are handed to the adapters once and afterwards only cleared and refilled,
    // so each adapter keeps reading the same instance.
    private val mCommunityExperList = ArrayList<Doctor>()
    private val mRecommendList = ArrayList<CommunityRecommendInfo>()
    private val mVideoList = ArrayList<VideoInfo>()
    lateinit var communityExpertAdapter: CommunityExpertAdapter
    lateinit var recommendationAdapter: RecommendAdapter
    private lateinit var videoListAdapter: VideoListAdapter
    // Both stay empty until setData copies them from the response, so tapping a "more" link before
    // then passes empty strings as route extras.
    private var lableid: String = ""
    private var title: String = ""

    // Category id taken from the launching intent's "iuid" extra. It must be set before initData
    // runs, because diaryIndexDto sends no request while it is null or empty.
    @JvmField
    var iuid: String? = ""

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        // The back button sits in a ViewStub, so it must be inflated before iv_statusbar_left can
        // be styled here or given its listener in initEvent.
        vs_statusbar_left.inflate()
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapters must exist before diaryIndexDto runs, because its callback calls
        // notifyDataSetChanged on all three lateinit fields.
        initMemberSigninAdapter()
        initRecommendAdapter()
        initVideoAdapter()
        diaryIndexDto()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        tv_expert_more.setOnClickListener(this)
        tv_comcases_more.setOnClickListener(this)
        tv_comvideo_more.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Taps go on only when Util.isFastClick() returns true.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            // The expert and case routes receive the title from the response, and the video route
            // gets no extras.
            R.id.tv_expert_more -> ARouter.getInstance().build("/app/ExpertActivity")
                .withString("content", title)
                .navigation()
            R.id.tv_comcases_more -> {
                ARouter.getInstance().build("/app/SpecialAreaActivity")
                    .withString("lableid", lableid)
                    .withString("title", title)
                    .navigation()
            }
            R.id.tv_comvideo_more -> ARouter.getInstance().build("/app/VideoActivity")
                .navigation()
        }
    }


    /**
     * 会员签约专家
     */
    private fun initMemberSigninAdapter() {
        communityExpertAdapter = CommunityExpertAdapter(
            R.layout.item_community_expert_layout,
            mCommunityExperList
        )
        rv_expert_list.adapter = communityExpertAdapter
        communityExpertAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                else -> {
                    // The size check keeps a click that arrives while the list is empty from
                    // indexing into it.
                    if (mCommunityExperList.size > 0) {
                        ARouter.getInstance()
                            .build("/app/DoctorActivity")
                            .withString("iuid", mCommunityExperList[position].id)
                            .navigation()
                    }

                }
            }
        }
    }

    /**
     * 推荐
     */
    private fun initRecommendAdapter() {
        recommendationAdapter = RecommendAdapter(R.layout.item_community_choicest, mRecommendList)
        rv_communitycase__list.adapter = recommendationAdapter
        recommendationAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                else -> {
                    if (mRecommendList != null && mRecommendList.size > 0) {
                        ARouter.getInstance()
                            .build("/app/CaseDetailsActivity")
                            .withString("iuid", mRecommendList[position].id)
                            .navigation()
                    }
                }
            }
        }
    }

    /**
     * 视频模块
     */
    private fun initVideoAdapter() {
        videoListAdapter = VideoListAdapter(R.layout.item_video_list, mVideoList)

        // Two vertical columns, so item positions are split between two spans; the scroll listener
        // below resets that split.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_communityvideo_list.layoutManager = layoutManager
        rv_communityvideo_list.adapter = videoListAdapter
        videoListAdapter.addChildClickViewIds(R.id.ll_video_item)

        /**
         * 解决item切换错位问题
         */
        rv_communityvideo_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // into receives one position per column, e.g. [0, 1] when the first two items are
                // fully visible side by side. The positions are read on every state change but
                // used only once scrolling stops.
                val into = IntArray(2)
                layoutManager.findFirstCompletelyVisibleItemPositions(into)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When either column's first fully visible item is position 1, the manager
                    // drops its column assignments and lays the items out again.
                    if (into[0] == 1 || into[1] == 1) {
                        layoutManager.invalidateSpanAssignments()
                    }
                }
            }
        })

        // Only taps on ll_video_item, which is registered above with addChildClickViewIds, reach
        // this listener.
        videoListAdapter.setOnItemChildClickListener { adapter, view, position ->
            ARouter.getInstance()
                .build("/app/PlayerVideoAcitivity")
                .withString("id", mVideoList[position].id)
                .navigation()
        }
    }

    /**
     * 社区首页
     */
    private fun diaryIndexDto() {
        // No request is made when iuid is null or empty, so the page keeps its empty lists and
        // default title.
        iuid?.let {
            if (it != "" && it != null)
                mCommunityVM.communityUserIndex(it) { indexBean ->
                    indexBean.run {
                        // A section is replaced only when the response contains it; a null section
                        // leaves that list as it was. Using clear plus addAll keeps each adapter's
                        // list instance.
                        if (diseaseClass != null)
                            setData(diseaseClass)
                        if (doc != null) {
                            mCommunityExperList.clear()
                            mCommunityExperList.addAll(doc)
                            communityExpertAdapter.notifyDataSetChanged()
                        }
                        if (diary != null) {
                            mRecommendList.clear()
                            mRecommendList.addAll(diary)
                            recommendationAdapter.notifyDataSetChanged()
                        }
                        if (video != null) {
                            mVideoList.clear()
                            mVideoList.addAll(video)
                            videoListAdapter.notifyDataSetChanged()
                        }
                    }
                }
        }

    }

    private fun setData(diseaseClassInfo: DiseaseClassInfo) {
        Glide.with(this)
            .load(Util.getImageUrl(diseaseClassInfo.big_img))
            .error(R.drawable.ic_album)
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    // The banner spans the screen width minus 20dp and keeps the image's aspect
                    // ratio. On a 1080px-wide screen at density 3 the width is 1080 - 60 = 1020,
                    // and an 800x400 image gives a height of 1020 * 0.5 = 510.
                    val width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f)
                    val height = width * (1.0f * resource.intrinsicHeight / resource.intrinsicWidth)
                    setImageLayoutParams(
                        findViewById(R.id.ig_the_img),
                        width,
                        height.toInt()
                    )
                    ig_the_img.setImageDrawable(resource)
                }
            })
        // A null field leaves both the view text and the stored value unchanged.
        if (diseaseClassInfo.the_note != null)
            tv_the_note.text = diseaseClassInfo.the_note
        if (diseaseClassInfo.name != null) {
            tv_status_title.text = diseaseClassInfo.name
            title = diseaseClassInfo.name
        }
        if (diseaseClassInfo.lableid != null)
            lableid = diseaseClassInfo.lableid
    }

    /**
     * @param iv     ImageView的实例
     * @param width  重新设置图片的宽
     * @param height 重新设置图片的高
     */
    fun setImageLayoutParams(iv: ImageView, width: Int, height: Int) {
        // Assigning layoutParams back to the view makes it apply the new size and request layout;
        // changing the fields alone does not.
        val layoutParams = iv.layoutParams
        layoutParams.height = height
        layoutParams.width = width
        iv.layoutParams = layoutParams
    }
}
