/*
 * Shows a paged feed of IndexStreamInfo entries for the category in theClass and opens a detail
 * screen matching each entry's type when it is tapped. initData binds HomeListAdapter to
 * mIndexStreamInfoList and requests page 1. Each load-more pull from the refresh layout advances
 * mPageNum and requests the next page through HomeViewModel. Results are appended to the list the
 * adapter was built with, so the adapter is told only about the newly inserted range.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.HomeItemsAdapter
import com.gallarix.user.adapter.HomeListAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.HomeItem
import com.gallarix.user.model.IndexStreamInfo
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.DiaryViewModel
import com.gallarix.user.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.fragment_tab2_goodslist.*

/**
 * 首页动态列表Fragment
 */
class HomeItemsListFragment : BaseFragment(R.layout.fragment_tab2_goodslist) {
    // Category key injected by ARouter from the route extra "the_class"; @JvmField exposes it as a
    // plain field so injection can set it. It stays empty if the extra is absent and is passed
    // unchanged with every page request.
    @JvmField
    @Autowired(name = "the_class")
    var theClass = ""

    private lateinit var homeItemsAdapter: HomeItemsAdapter
    private lateinit var homeListAdapter: HomeListAdapter
    private val mHomeVm by lazy {
        ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }
    private val mDiaryVm by lazy {
        ViewModelProviders.of(this).get(DiaryViewModel::class.java)
    }
    private val mHomeItemsList = arrayListOf<HomeItem>()
    // Entries are only ever appended here, and both the click listener and loadData index into
    // this list, so it must stay in step with the rows the adapter shows.
    private val mIndexStreamInfoList = arrayListOf<IndexStreamInfo>()
    // The first request uses 1, and each load-more pull raises it before requesting, so the first
    // pull asks for "2", the next for "3", and so on.
    private var mPageNum = 1


    // The adapter must be created before loadData runs, because the load callback calls
    // homeListAdapter, which is lateinit and would throw if it were not yet assigned.
    override fun initData() {
        initHomeListAdapter()
        loadData(mPageNum.toString(), theClass)
    }

    override fun initEvent() {
        rv_goodlist_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                loadData(mPageNum.toString(), theClass)
            }
        })
    }

    /**
     * 初始化动态Adapter
     */
    private fun initHomeListAdapter() {
        homeListAdapter = HomeListAdapter(mIndexStreamInfoList)
        // A transparent divider sized by R.dimen.height_10 spaces the rows apart without drawing a
        // visible line.
        val decoration = HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()
        rv_tab2_list.addItemDecoration(decoration)
        rv_tab2_list.adapter = homeListAdapter
        homeListAdapter.setOnItemClickListener { adapter, view, position ->
            val indexStreamInfo = mIndexStreamInfoList[position]
            // The entry's type picks the destination. "video" and "vod" both open the player with
            // the id, "news" opens a web page with the entry's link, and "community" and "diary"
            // share the case-details screen under the key "iuid". Any other type ignores the tap.
            when (indexStreamInfo.type) {
                "video" -> ARouter.getInstance().build("/app/PlayerVideoAcitivity")
                    .withString("id", indexStreamInfo.id).navigation()
                "news" -> ARouter.getInstance().build("/app/Web1Activity")
                    .withString("url", indexStreamInfo.link).navigation()
                "community", "diary" -> ARouter.getInstance().build("/app/CaseDetailsActivity")
                    .withString("iuid", indexStreamInfo.id).navigation()
                "vod" -> ARouter.getInstance().build("/app/PlayerVideoAcitivity")
                    .withString("id", indexStreamInfo.id).navigation()
                "product" -> ARouter.getInstance().build("/app/ProductActivity")
                    .withString("iuid", indexStreamInfo.id).navigation()
            }
        }
    }

    /**
     * 初始化首页条目Adapter
     */
    private fun initAdapter() {
        homeItemsAdapter = HomeItemsAdapter(R.layout.item_homelist, mHomeItemsList)
        homeItemsAdapter.addChildClickViewIds(R.id.ll_home_item)
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_tab2_list.layoutManager = mLayoutManager
        rv_tab2_list.adapter = homeItemsAdapter
        val emptyView = View.inflate(activity, R.layout.layout_empty, null)
        val textView = emptyView.findViewById<TextView>(R.id.tv_layout_empty_text)
        val rlRoot = emptyView.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        rlRoot.layoutParams = layoutParams
        rlRoot.gravity = Gravity.CENTER_HORIZONTAL
        textView.text = "暂无数据"
        homeItemsAdapter.setEmptyView(emptyView)
        rv_tab2_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val into = IntArray(2)
                mLayoutManager.findFirstCompletelyVisibleItemPositions(into)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    mLayoutManager.invalidateSpanAssignments()
                }
            }
        })
        homeItemsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val homeItem = mHomeItemsList[position]
            when (homeItem.type) {
                "product" -> {
                    ARouter.getInstance().build("/app/ProductActivity")
                        .withString("iuid", homeItem.id).navigation()
                }
                "diary" -> {
                    ARouter.getInstance().build("/app/NotesDetailsConcretelyActivity")
                        .withString("IUID", homeItem.id).navigation()
                }
                "news" -> {
                    ARouter.getInstance().build("/app/WebActivity")
                        .withString("iuid", homeItem.id)
                        .withString("Type_title", "文章详情")
                        .withInt("type", 4)
                        .navigation()
                }
            }
        }
    }

    /**
     * 加载列表数据
     */
    private fun loadData(page: String, the_class: String) {
        mHomeVm.findItemData(page, the_class) { list ->
            //加载完成
            rv_goodlist_refresh.finishLoadMore(true)
            // The size before the append is where the new rows start. For example, 10 existing
            // entries and 10 returned give notifyItemRangeInserted(10, 10). An empty page gives a
            // count of 0.
            val size = mIndexStreamInfoList.size
            mIndexStreamInfoList.addAll(list)
            homeListAdapter.notifyItemRangeInserted(size, mIndexStreamInfoList.size - size)
        }
    }

    override fun initTitle() {
    }
}
