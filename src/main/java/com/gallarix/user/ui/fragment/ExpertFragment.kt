/*
 * Shows a paged list of doctors for one expert tab and loads further pages when the user pulls up.
 * initData parses mTabStr into an ExpertTab, builds the adapter and requests page 1.
 * onRefreshData, onSearchData and the load-more listener then set or advance mPageNum and call
 * findDoctorBydepartidPage. Its callback replaces the list on page 1 and appends on later pages.
 * mExpertList is shared with the adapter, so it is edited in place and each change is followed by
 * notifyDataSetChanged. A running scroll total decides when the back-to-top button shows.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.HomeExpertAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.ExpertTab
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.DoctorViewModel

@BindEventBus
class ExpertFragment : BaseFragment(R.layout.fragment_expert) {

    /**
     * initData parses this as JSON into ExpertTab, so it must hold valid tab JSON before initData
     * runs.
     */
    @JvmField
    var mTabStr: String = ""
    private lateinit var mExpertTab: ExpertTab
    /**
     * Running sum of the scroll listener's oldScrollY values. The top button shows once it is
     * -1000 or lower, and tapping the button resets it to 0.
     */
    private var mScorllToBottom: Int = 0

    private lateinit var mExpertAdapter: HomeExpertAdapter

    private val mDoctorVm: DoctorViewModel by lazy {
        ViewModelProviders.of(this).get(DoctorViewModel::class.java)
    }

    /**
     * The adapter is built on this same list object, so results are cleared and added in place and
     * the list is not reassigned.
     */
    private var mExpertList: ArrayList<IndexDoctors> = arrayListOf()
    /**
     * Page used by the next request. The value 1 makes the next result replace the list instead of
     * extending it.
     */
    private var mPageNum: Int = 1


    override fun initTitle() {
    }

    override fun initData() {
        // onRefreshData checks whether this lateinit field is set, so refresh calls that arrive
        // before this line are ignored.
        mExpertTab = JSON.parseObject(mTabStr, ExpertTab::class.java)

        initAdapter()

        findDoctorBydepartidPage(mExpertTab.departId, mExpertTab.searchName, mPageNum)
    }

    private fun initAdapter() {
        mExpertAdapter =
            HomeExpertAdapter(R.layout.item_home_doctors_layout, mExpertList)
        requireView().findViewById<RecyclerView>(R.id.rv_inquiryorder_list).adapter =
            mExpertAdapter
        // Empty view the adapter shows when the list has no items. Its root gets a 120dp top
        // margin and is centred horizontally.
        val notNetView = View.inflate(activity, R.layout.layout_empty, null)
        val textView = notNetView.findViewById<TextView>(R.id.tv_layout_empty_text)
        val linearLayout = notNetView.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        linearLayout.layoutParams = layoutParams
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        textView.text = "没有搜索到相关数据"
        mExpertAdapter.setEmptyView(notNetView)

        // position indexes mExpertList directly, because the adapter displays that same list.
        mExpertAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/DoctorActivity")
                .withString("iuid", mExpertList[position].id)
                .navigation()
        }
    }


    fun onRefreshData(expertTab: ExpertTab) {
        if (!this::mExpertTab.isInitialized) return
        // Only a fragment whose tab has the same departName reacts. It takes the new tab, for
        // example one with a new searchName, and reloads from page 1.
        if (expertTab.departName == mExpertTab.departName) {
            mPageNum = 1
            mExpertTab = expertTab
            findDoctorBydepartidPage(expertTab.departId, expertTab.searchName, mPageNum)
        }

    }


    fun onSearchData(content: String) {
        if (content.isNotEmpty() && this::mExpertAdapter.isInitialized) {
            // An empty departId searches by name alone. The page number goes back to 1, and
            // mExpertTab is not changed.
            mPageNum = 1
            findDoctorBydepartidPage("", content, mPageNum)
        }
    }

    override fun initEvent() {
        // Pull-to-refresh is turned off. Only pull-up load-more is active.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
            .setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
            .setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request. For example, after page 1 the next
                    // pull asks for page 2, using the current tab's departId and searchName.
                    mPageNum += 1
                    findDoctorBydepartidPage(mExpertTab.departId, mExpertTab.searchName, mPageNum)
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rv_inquiryorder_list)
            .setOnScrollChangeListener { _, _, _, _, oldScrollY ->
                mScorllToBottom += oldScrollY
                requireView().findViewById<ImageView>(R.id.iv_expert_top).visibility =
                    if (mScorllToBottom <= -1000) View.VISIBLE else View.INVISIBLE
            }
        requireView().findViewById<ImageView>(R.id.iv_expert_top)
            .setOnClickListener {
                requireView().findViewById<RecyclerView>(R.id.rv_inquiryorder_list)
                    .scrollToPosition(0)
                // Resetting to 0 keeps the button hidden on later scroll callbacks until the total
                // falls to -1000 again.
                mScorllToBottom = 0
            }
    }


    /**
     * The callback reads mPageNum when it runs, not the pageNum argument, so page 1 clears the
     * list only if mPageNum is still 1 at that moment.
     */
    private fun findDoctorBydepartidPage(tabId: String, doctorname: String, pageNum: Int) {
        // finishLoadMore ends the load-more indicator whether or not the page returned any
        // doctors.
        mDoctorVm.searchDoctor(tabId, doctorname, pageNum) { doctorList ->
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
                .finishLoadMore(true)
            // An empty later page changes nothing in the list, so earlier results stay visible.
            if (doctorList.isNotEmpty() || mPageNum == 1) {
                // Clearing on page 1 lets a new tab or search replace the old results instead of
                // being added after them.
                if (mPageNum == 1)
                    mExpertList.clear()

                mExpertList.addAll(doctorList)
                mExpertAdapter.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh)
                    .visibility = View.VISIBLE
            }
            // This check ignores the scroll total: the top button is hidden while the list is
            // empty and shown otherwise.
            requireView().findViewById<ImageView>(R.id.iv_expert_top).visibility =
                if (mExpertList.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
    }

}
