/*
 * Shows a two-column staggered grid of PuzzlePieceInfo items, fetched a page at a time from
 * ShopViewModel.teamList and filtered by mIndex and mDesc. initData builds the adapter and then
 * loads page 1. initEvent turns off pull-to-refresh and makes load-more advance mPageNum and fetch
 * the next page. Each response clears mPuzzlePieceList when mPageNum is 1, appends the new items,
 * then notifies the adapter. setDesc restarts from page 1, and tapping an item routes to the
 * product screen.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.PuzzlePieceListAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.PuzzlePieceInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.ShopViewModel

@BindEventBus
class PuzzlePieceFragment : BaseFragment(R.layout.fragment_puzzlepiece){

    /**
     * mIndex and mDesc are the first two arguments to ShopViewModel.teamList; the ARouter injector
     * overwrites these defaults from the "index" and "desc" fragment arguments.
     */
    @JvmField
    var mIndex = 0
    @JvmField
    var mDesc = 1

    /**
     * 页码
     */
    private var mPageNum = 1

    private val mSVmodel: ShopViewModel by lazy {
        ViewModelProviders.of(this)[ShopViewModel::class.java]
    }

    /**
     * The click handler indexes this list by adapter position, so it must stay in the order the
     * adapter shows.
     */
    private var mPuzzlePieceList = ArrayList<PuzzlePieceInfo>()

    private var mPuzzlePieceListAdapter: PuzzlePieceListAdapter ?= null


    override fun initTitle() {
    }

    override fun initData() {
        // The adapter must exist before the first fetch, because the callback notifies it through
        // a safe call and would otherwise skip the refresh.
        initAdapter()
        teamList(mPageNum)
    }

    override fun initEvent() {
        // Only load-more is active, which is why onRefresh is left empty.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_puzzlepiece_refresh).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_puzzlepiece_refresh).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is bumped before fetching, so after the initial page 1 the first
                // load-more requests page 2.
                mPageNum++
                teamList(mPageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
    }

    private fun initAdapter(){
        mPuzzlePieceListAdapter = PuzzlePieceListAdapter(R.layout.item_puzzlepiece_layout,mPuzzlePieceList)
        val layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        view!!.findViewById<RecyclerView>(R.id.rv_puzzlepiece_list).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_puzzlepiece_list).adapter = mPuzzlePieceListAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_puzzlepiece_list).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Recompute the span layout once scrolling stops near the top of the grid
                val ints = IntArray(2)
                // This fills one first fully visible position per column, e.g. [0, 1] for the top
                // two items of the grid.
                layoutManager.findFirstCompletelyVisibleItemPositions(ints)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Item 1 leading either column when scrolling stops (e.g. [1, 2] or [0, 1])
                    // makes the layout reassign spans, so the top rows are laid out again.
                    if (ints[0] == 1) {
                        layoutManager.invalidateSpanAssignments()
                    } else if (ints[1] == 1) {
                        layoutManager.invalidateSpanAssignments()
                    }
                }
            }
        })
        // The product id goes to the next screen under the "iuid" key.
        mPuzzlePieceListAdapter?.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/PuzzlePieceProductActivity").
            withString("iuid",mPuzzlePieceList[position].product_id).
            withString("promotionid",mPuzzlePieceList[position].promotionid).
            navigation()
        }
    }


    fun teamList(page:Int){
        mSVmodel.teamList(mIndex,mDesc,page){
            it:List<PuzzlePieceInfo> ->
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_puzzlepiece_refresh).finishLoadMore(true)
            // Clearing depends on the mPageNum field, not on page; every caller here passes
            // mPageNum, so the two agree.
            if (mPageNum == 1){
                mPuzzlePieceList.clear()
            }
            mPuzzlePieceList.addAll(it)
            mPuzzlePieceListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Resetting to page 1 makes the response replace the old results instead of appending to them.
     */
    fun setDesc(desc:Int){
        mDesc = desc
        mPageNum = 1
        teamList(mPageNum)
    }

}
