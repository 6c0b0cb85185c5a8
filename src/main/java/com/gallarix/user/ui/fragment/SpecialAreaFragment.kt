/*
 * Shows a paged list of community recommendation entries for one label and index, loaded through
 * CommunityViewModel.getDiaryDto. initData requests the first page. Load-more raises the page and
 * appends, and refresh resets to page 1 and clears the list before reloading. Each response
 * finishes the matching refresh or load-more state, posts any info under "onSpecialAreaInfo" and
 * appends its data to the list shared with the adapter. Tapping an item opens the detail screen
 * with that item's id.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.RecommendAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.CommunityRecommendInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.CommunityViewModel
import kotlinx.android.synthetic.main.fragment_speciarea.*

@BindEventBus
class SpecialAreaFragment : BaseFragment(R.layout.fragment_speciarea) {
    // Filled from the arguments by ARouter injection and sent as the index of every request.
    @JvmField
    @Autowired(name = "index")
    var mIndex: Int = 0
    lateinit var recommendationAdapter: RecommendAdapter
    @JvmField
    @Autowired(name= "lableid")
    var lableid:String = ""
    private val mCommunityVM: CommunityViewModel by lazy {
        ViewModelProviders.of(this).get(CommunityViewModel::class.java)
    }

    private val mRecommendList: ArrayList<CommunityRecommendInfo> = ArrayList()
    private var mPageNum = 1
    // True means a pull-down refresh and false means a pull-up load-more; it picks which indicator
    // to finish.
    private var mUpOrDown = true //true下拉刷新 false上啦加载
    override fun initData() {
        srl_speciarea_refresh.setEnableRefresh(false)
        initRecommendAdapter()
        getPrescription(mIndex, mPageNum, mUpOrDown)
    }

    override fun initEvent() {
        srl_speciarea_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mUpOrDown = false
                // Pre-increment, so the page goes from 1 to 2 before the first load-more request.
                getPrescription(mIndex, ++mPageNum, mUpOrDown)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mUpOrDown = true
                mPageNum = 1
                // getPrescription always appends, so the list is cleared here to make page 1
                // replace the old entries.
                if (!mRecommendList.isNullOrEmpty()) {
                    mRecommendList.clear()
                    recommendationAdapter.notifyDataSetChanged()
                }
                getPrescription(mIndex, mPageNum, mUpOrDown)
            }

        })
    }

    override fun initTitle() {
    }

    private fun initRecommendAdapter() {
        // 创建适配器
        recommendationAdapter = RecommendAdapter(R.layout.item_community_choicest, mRecommendList)
        rv_speciarea_list.adapter = recommendationAdapter
        recommendationAdapter.setOnItemClickListener { _, _, position ->
            if (mRecommendList.size > 0)
                ARouter.getInstance().build("/app/CaseDetailsActivity")
                    .withString("iuid", mRecommendList[position].id)
                    .navigation()
        }

    }

    // The parameters shadow the fields of the same name; the callback keeps the values passed in,
    // so it finishes the gesture that started this request.
    private fun getPrescription(index: Int, mPageNum: Int, mUpOrDown: Boolean) {
        mCommunityVM.getDiaryDto(lableid,index, mPageNum) {
            // Always reported as success, and it runs before the data is checked.
            setRefreshOrLoadmoreState(mUpOrDown, true)
            if (it.info != null) {
                BusUtils.post("onSpecialAreaInfo", it.info)
            }
            if (it.data != null){
                mRecommendList.addAll(it.data!!)
                recommendationAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setRefreshOrLoadmoreState(mUpOrDown: Boolean, successOrFailure: Boolean) {
        if (mUpOrDown){
            srl_speciarea_refresh.finishRefresh(successOrFailure)
        } else {
            srl_speciarea_refresh.finishLoadMore(successOrFailure)
        }
    }
}
