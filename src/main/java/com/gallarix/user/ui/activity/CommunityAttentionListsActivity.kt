/*
 * Shows a paged list of community entries for mUserid. It loads page 1 on start and the next page
 * on each pull-up, and pull-down refresh is disabled. Every response is appended to
 * mRecommendList, which the adapter displays by reference, so changes to that list followed by
 * notifyDataSetChanged update the view. The first request is sent before the adapter exists, and
 * its callback uses recommendationAdapter, so it relies on the reply arriving after
 * initRecommendAdapter has run. Other code can remove an entry with deleteDiary or reload from
 * page 1 with refreshDiary.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.RecommendAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CommunityRecommendInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.CommunityViewModel
import kotlinx.android.synthetic.main.activity_communityattentionlists.*

@BindEventBus
class CommunityAttentionListsActivity : BaseActivity(R.layout.activity_communityattentionlists),
    View.OnClickListener {
    // Exposed as a plain field so the injector can assign it directly; it stays empty unless the
    // intent carries "userid".
    @JvmField
    var mUserid = ""

    private val mCommunityVM: CommunityViewModel by lazy {
        ViewModelProviders.of(this).get(
            CommunityViewModel::class.java
        )
    }


    //精选列表数据
    private val mRecommendList = arrayListOf<CommunityRecommendInfo>()
    // One-based page counter: it goes up before each load-more and is set back to 1 by
    // RefreshData.
    private var mPageNum = 1
    // Nothing here changes it, so every request passes 0 as the index.
    private var mIndex = 0
    // The load-more handler sets this to false so the response callback ends the load-more
    // animation; RefreshData sets it back to true.
    private var mUpOrDown = true//默认刷新
    private lateinit var recommendationAdapter: RecommendAdapter

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()

    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.community_list)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getPrescription(mIndex, mPageNum)
        initRecommendAdapter()

    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        ig_releases.setOnClickListener {
            ARouter.getInstance().build("/app/ReleasePostActivity").withBoolean("isTag", true)
                .navigation()
        }
        // 刷新
        srl_comments_refresh.setEnableRefresh(false)
        srl_comments_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mUpOrDown = false
                // Pre-increment, so the request already uses the new page: after the first page,
                // one pull-up requests page 2.
                getPrescription(mIndex, ++mPageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                //不刷新
            }

        })
    }

    override fun onClick(v: View) {
        // Clicks for which Util.isFastClick() returns false are dropped.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()


        }
    }

    private fun initRecommendAdapter() {
        recommendationAdapter =
            RecommendAdapter(R.layout.item_community_choicest, mRecommendList, false)
        rv_communitycases_list.adapter = recommendationAdapter
        // The position indexes mRecommendList directly, because the adapter was built on that same
        // list.
        recommendationAdapter.setOnItemClickListener { adapter, view, position ->
            if (mRecommendList != null && mRecommendList.size > 0) {
                //跳转详情
                ARouter.getInstance().build("/app/CaseDetailsActivity")
                    .withString("iuid", mRecommendList[position].id).navigation()
            }
        }

    }

    // The parameter hides the field, so the empty-page check below uses the page that was
    // requested. An empty page 1 shows the empty layout, while an empty later page leaves the
    // current list on screen.
    private fun getPrescription(index: Int, mPageNum: Int) {
        mCommunityVM.getDiaryDto("", index, mPageNum, 0,mUserid) {
            with(it) {
                if (data != null) {
                    if (data.size > 0) {
                        rl_empty_layout_communitys.visibility = View.GONE
                        rv_communitycases_list.visibility = View.VISIBLE

                        // Results are appended, not replaced; RefreshData clears the list first
                        // when starting over.
                        mRecommendList.addAll(data)
                    } else {
                        if (mPageNum == 1) {
                            rl_empty_layout_communitys.visibility = View.VISIBLE
                            rv_communitycases_list.visibility = View.GONE
                            //显示空布局
                        }
                    }

                    // The adapter is notified for empty results too.
                    recommendationAdapter.notifyDataSetChanged()

                }

                // Only a load-more has a running animation to end, since pull-down refresh is
                // disabled.
                if (!mUpOrDown) {
                    //上拉加载
                    srl_comments_refresh.finishLoadMore(true);//传入false表示刷新失败
                }
            }
        }
    }

    // Nothing happens when bean.id is null; otherwise the entry is removed locally only inside the
    // view model's callback for the delete.
    fun deleteDiary(bean: CommunityRecommendInfo) {
        bean.id?.let {
            mCommunityVM.deleteDiary(it) {
                mRecommendList.remove(bean)
                // Removing the last entry swaps the list for the empty layout.
                if (mRecommendList.size == 0) {
                    rl_empty_layout_communitys.visibility = View.VISIBLE
                    rv_communitycases_list.visibility = View.GONE
                } else {
                    // Instead of notifying the existing adapter, a new one is built with true as
                    // its third argument and attached, and the click listener is set again on it.
                    recommendationAdapter =
                        RecommendAdapter(R.layout.item_community_choicest, mRecommendList, true)
                    rv_communitycases_list.adapter = recommendationAdapter
                    recommendationAdapter.setOnItemClickListener { adapter, view, position ->
                        if (mRecommendList.size > 0) {
                            //跳转详情
                            ARouter.getInstance().build("/app/CaseDetailsActivity")
                                .withString("iuid", mRecommendList[position].id).navigation()
                        }
                    }
                }
            }
        }
    }

    /**
     * 暴露刷新方法
     */
    fun refreshDiary() {
        //刷新
        RefreshData()
    }

    /**
     * 刷新数据
     */
    private fun RefreshData() {
        // Starting again from page 1 with an empty list keeps the reload from being appended after
        // the old entries.
        mUpOrDown = true
        mPageNum = 1
        if (!mRecommendList.isNullOrEmpty() && mRecommendList.size > 0) {
            mRecommendList.clear()
        }
        getPrescription(mIndex, mPageNum)

    }

}
