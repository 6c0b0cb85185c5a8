/*
 * Lists the user's puzzle-piece orders, loaded a page at a time from ShopViewModel.teamMe for the
 * mIndex category. initData turns off pull-to-refresh, enables load-more, builds the adapter with
 * an empty view and requests the first page. Each load-more bumps mPageNum and requests again.
 * Responses are only appended, so a restart goes through onBusCome, which resets the page and
 * clears the list before reloading.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.PuzzlePieceOrderAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.PuzzlePieceOrderInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.ShopViewModel

@BindEventBus
class PuzzlePieceOrderFragment : BaseFragment(R.layout.fragment_puzzlepieceorder){

    /**
     * The ARouter injector fills this from the "index" argument, and it is passed to teamMe.
     */
    @JvmField
    var mIndex = 0

    /**
     * 页码
     */
    private var mPageNum = 1

    private val mShopVm: ShopViewModel by lazy {
        ViewModelProviders.of(this)[ShopViewModel::class.java]
    }

    private var mPuzzlePieceOrderList = ArrayList<PuzzlePieceOrderInfo>()

    /**
     * This is set only in initAdapter, which initData calls, so onBusCome before initData would
     * throw.
     */
    private lateinit var mPuzzlePieceOrderAdapter:PuzzlePieceOrderAdapter

    override fun initTitle() {
    }

    override fun initData() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setEnableLoadMore(true)
        initAdapter()
        myOrder(mIndex)
    }

    override fun initEvent() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setOnLoadMoreListener {
            // The page is bumped before the request, so the first load-more asks for page 2.
            mPageNum++
            myOrder(mIndex)
        }
    }

    private fun initAdapter(){
        mPuzzlePieceOrderAdapter = PuzzlePieceOrderAdapter(R.layout.item_puzzlepieceodrer_laout,mPuzzlePieceOrderList)
        view!!.findViewById<RecyclerView>(R.id.rv_inquiryorder_list).adapter = mPuzzlePieceOrderAdapter
        // With no parent given, the empty view has no layout params, so a full-width, wrap-height
        // LinearLayout set with a 120 dp top margin is applied by hand.
        val emptyView = View.inflate(activity, R.layout.layout_empty, null)
        val tvEmptyText = emptyView.findViewById<TextView>(R.id.tv_layout_empty_text)
        val rootLayout=emptyView.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val layoutParams= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, SizeUtils.dp2px(120f),0,0)
        rootLayout.layoutParams=layoutParams
        rootLayout.gravity=Gravity.CENTER_HORIZONTAL
        tvEmptyText.text="暂时没有相关订单"
        // The adapter shows this view while mPuzzlePieceOrderList holds no entries.
        mPuzzlePieceOrderAdapter.setEmptyView(emptyView)
    }

    /**
     * The page number is read from mPuzzlePieceOrderList's paging field mPageNum, not passed in.
     */
    private fun myOrder(index:Int){
        mShopVm.teamMe(index,mPageNum){ it:List<PuzzlePieceOrderInfo> ->
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).finishLoadMore(true)
            // Results are appended. The list is cleared only in onBusCome.
            mPuzzlePieceOrderList.addAll(it)
            mPuzzlePieceOrderAdapter.notifyDataSetChanged()
        }
    }

    /**
     * This resets to the first page and reloads the list from the start.
     */
    fun onBusCome(){
        mPageNum = 1
        // Clearing and notifying at once empties the screen before the new first page arrives.
        mPuzzlePieceOrderList.clear()
        mPuzzlePieceOrderAdapter.notifyDataSetChanged()
        myOrder(mIndex)
    }

}
