/*
 * Shows a paged list of community posts, with a back button, a button that opens the post-release
 * screen, and a tap on a row to open its details. Pages come from CommunityViewModel.getDiaryDto
 * and are appended to one list that the adapter shares, so each reply only needs
 * notifyDataSetChanged. Scrolling to the end asks for the next page. deleteDiary and refreshDiary
 * are public entry points that change the same list and page counter. When the list is empty, an
 * empty layout is shown instead of the list.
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
import kotlinx.android.synthetic.main.activity_communitylists.*

@BindEventBus
class CommunityListsActivity : BaseActivity(R.layout.activity_communitylists),View.OnClickListener{
    // Never changed in the shown code, so every request passes 0 as the index.
    private var mIndex = 0
    private lateinit var recommendationAdapter: RecommendAdapter
    private val mCommunityVM: CommunityViewModel by lazy {
        ViewModelProviders.of(this).get(CommunityViewModel::class.java)
    }
    // The adapter is built over this same instance, so appending to it or removing from it changes
    // the rows the adapter shows.
    private val mRecommendList= ArrayList<CommunityRecommendInfo>()
    // The page number starts at 1. Load-more raises it before each request, and RefreshData sets
    // it back to 1.
    private var mPageNum = 1
    // This is true for a first load or a refresh and false after a load-more. The reply callback
    // uses it to decide whether to end the footer's loading state.
    private var mUpOrDown = true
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
        tv_status_title.text =resources.getString(R.string.community_list)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }
    override fun initData(savedInstanceState: Bundle?) {
        getPrescription(mIndex,mPageNum)
        initRecommendAdapter()
    }
    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        ig_releases.setOnClickListener {
            ARouter.getInstance().build("/app/ReleasePostActivity")
                .withBoolean("isTag",true)
                .navigation()
        }
        //上拉加载更多事件
        srl_comments_refresh.run {
            // Pull-down refresh is turned off, so only load-more fires and onRefresh stays empty.
            setEnableRefresh(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    //                    获取下一页的数据
                    mUpOrDown =false
                    // The pre-increment makes the request ask for the next page. For example, if
                    // page 1 is loaded, this call requests page 2.
                    getPrescription(mIndex,++mPageNum)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                }
            })
        }
    }


    override fun onClick(v: View) {
        // The click is handled only when Util.isFastClick returns true, and ignored otherwise.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_statusbar_left ->{
                finish()
            }
        }
    }
    private fun initRecommendAdapter(){
        recommendationAdapter = RecommendAdapter(R.layout.item_community_choicest,mRecommendList,true)
        rv_communitycases_list.adapter = recommendationAdapter
        recommendationAdapter.setOnItemClickListener { adapter, view, position ->
            if (mRecommendList != null && mRecommendList.size > 0){
                // Opens the detail screen with the tapped row's id.
                ARouter.getInstance().build("/app/CaseDetailsActivity")
                    .withString("iuid", mRecommendList[position].id)
                    .navigation()
            }
        }
    }
    private fun getPrescription(index :Int ,mPageNum:Int){
        // Inside this lambda, mPageNum means the parameter, not the field.
        mCommunityVM.getDiaryDto("",index,mPageNum,1){
            if (it.data != null){
                if (it.data.size > 0){
                    rl_empty_layout_communitys.visibility = View.GONE
                    rv_communitycases_list.visibility = View.VISIBLE
                    mRecommendList.addAll(it.data)
                }else{
                    // An empty reply shows the empty layout only for page 1. For example, if page
                    // 3 comes back empty, the rows already loaded stay visible.
                    if (mPageNum == 1) {
                        rl_empty_layout_communitys.visibility = View.VISIBLE
                        rv_communitycases_list.visibility = View.GONE
                    }
                }
                recommendationAdapter.notifyDataSetChanged()
            }
            // This runs even when data is null, so the load-more footer is always stopped once a
            // reply arrives.
            if (!mUpOrDown){
                srl_comments_refresh.finishLoadMore(true)
            }
        }
    }
    fun deleteDiary(bean :CommunityRecommendInfo){
        if (bean.id != null){
            mCommunityVM.deleteDiary(bean.id){
                // The post is removed locally only after the view model's delete callback runs.
                mRecommendList.remove(bean)
                if (mRecommendList.size == 0){
                    rl_empty_layout_communitys.visibility = View.VISIBLE
                    rv_communitycases_list.visibility = View.GONE
                }else{
                    // After a deletion the adapter is rebuilt over the same list, with its row clicks.
                    initRecommendAdapter()
                }
            }
        }
    }
    fun refreshDiary(){
        RefreshData()
    }
    private fun RefreshData(){
        mUpOrDown =true
        mPageNum = 1
        if (!mRecommendList.isNullOrEmpty() && mRecommendList.size>0){
            // The list is cleared before page 1 is fetched again, so the new first page is not
            // appended after the old rows.
            mRecommendList.clear()
        }
        getPrescription(mIndex,mPageNum)

    }
}
