/*
 * Shows recommendation items in a vertical list that does not scroll. initData builds the adapter
 * over mRecommendList and wires item clicks to a detail route that receives the item's iuid.
 * onRefreshData later swaps the contents of that same list in place and redraws the adapter if it
 * exists.
 */
package com.gallarix.user.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gallarix.user.R
import com.gallarix.user.adapter.AnswerAdapter
import com.gallarix.user.adapter.RecommendAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.CommunityRecommendInfo
import com.gallarix.user.model.DoctorContent
import kotlinx.android.synthetic.main.fragment_doctor2.*

class Doctor2Fragment  : BaseFragment(R.layout.fragment_doctor2){
    private var mAnswerList: ArrayList<DoctorContent> = ArrayList()
    private var mAnswerAdapter: AnswerAdapter? = null
    // The list given to the adapter. onRefreshData clears and refills this object but never
    // reassigns it.
    private val mRecommendList = ArrayList<CommunityRecommendInfo>()
    // Lateinit because onRefreshData may be called before initData creates it. That is why
    // onRefreshData checks isInitialized first.
    lateinit var recommendationAdapter: RecommendAdapter;
    /**
     * 空方法
     */
    override fun initTitle() {
    }
    override fun initData() {

        initRecommendAdapter()

    }



    /**
     * 空方法
     */
    override fun initEvent() {

    }

    //初始化推荐列表
    private fun initRecommendAdapter() {
        //初始化列表
        recommendationAdapter =  RecommendAdapter(R.layout.item_community_choicest,mRecommendList,true,false)

        rv_doctor2_list.adapter = recommendationAdapter
        // 禁止滑动
        rv_doctor2_list.layoutManager =  object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            // Returning false turns off vertical scrolling for this RecyclerView.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_doctor2_list.adapter =recommendationAdapter
        // The size guard skips navigation when there are no items. The position then indexes
        // mRecommendList directly.
        recommendationAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            if (mRecommendList.size>0){
                //查看详情
                ARouter.getInstance().build("/app/CaseDetailsActivity")
                    .withString("iuid",mRecommendList.get(position).iuid)
                    .navigation()
            }
        })
        //初始化列表
        recommendationAdapter.setEmptyView(R.layout.layout_empty)
    }
    // An empty dataList is ignored, so the current items stay on screen. A non-empty one replaces
    // all of them: three shown items refreshed with five gives five.
    fun onRefreshData(dataList: List<CommunityRecommendInfo>) {
        if (!dataList.isEmpty()) {
            if (mRecommendList.isNullOrEmpty().not()) {
                mRecommendList.clear()
            }

            mRecommendList.addAll(dataList)
            // If the adapter is not built yet, the data is still stored, so the adapter sees it
            // once initData creates it.
            if (this::recommendationAdapter.isInitialized) {
                recommendationAdapter.notifyDataSetChanged()
            }

        }
    }
}
