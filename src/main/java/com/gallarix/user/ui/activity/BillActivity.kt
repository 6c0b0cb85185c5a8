/*
 * Shows the user's bills as a paged list that grows as the user scrolls to the end, with
 * pull-to-refresh turned off. initData builds the adapter around mBillList and then asks for page
 * 1. Each load-more gesture moves mPage forward and asks for the next page. The view-model
 * callback appends that page to the shared list, refreshes the adapter and ends the load-more
 * animation. Load-more stays on only while pages keep arriving non-empty.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.BillAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Bill
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.UserCardViewModel

@BindEventBus
class BillActivity : BaseActivity(R.layout.activity_recycleview) {

    /**
     * Assigned only in initAdapter; point's callback uses it, so initAdapter must run before the
     * first point call, which is the order initData keeps.
     */
    private lateinit var mAdapter: BillAdapter

    private val mUserCardVM: UserCardViewModel by lazy {
        ViewModelProviders.of(this).get(UserCardViewModel::class.java)
    }

    /**
     * The same list object is handed to BillAdapter, so appending here and calling
     * notifyDataSetChanged updates the list on screen without passing the adapter a new list.
     */
    private var mBillList = arrayListOf<Bill>()

    /**
     * A 1-based page counter that only ever goes up; it is never reset, so the list is never
     * reloaded from the start.
     */
    private var mPage: Int = 1

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()

        findViewById<TextView>(R.id.tv_status_title).text = "账单"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With refresh off, nothing clears mBillList, and pages are only appended.
        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableRefresh(false)
        findViewById<RecyclerView>(R.id.rv_recyclieview_list).setBackgroundResource(R.drawable.shape_white_radius10)
        initAdapter()

        point(mPage)
    }

    override fun initEvent() {

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }

        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setOnLoadMoreListener {
            // Pre-increment, so the first load-more after the initial load asks for page 2 (1 ->
            // 2).
            ++mPage
            point(mPage)
        }
    }

    private fun initAdapter() {
        mAdapter = BillAdapter(R.layout.item_bill, mBillList)

        val itemDecoration = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.line_color)
            .sizeResId(R.dimen.margin_1)
            .margin(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f)).build()

        findViewById<RecyclerView>(R.id.rv_recyclieview_list).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.rv_recyclieview_list).adapter = mAdapter

        // The adapter shows this view while mBillList is empty; its root gets new layout params so
        // it sits 120dp from the top and is centred horizontally.
        val emptyView = View.inflate(this, R.layout.layout_empty, null)
        val textView: TextView = emptyView.findViewById(R.id.tv_layout_empty_text)
        val layoutRoot: RelativeLayout = emptyView.findViewById(R.id.rl_layout_root)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        layoutRoot.layoutParams = params
        layoutRoot.gravity = Gravity.CENTER_HORIZONTAL
        textView.text = "暂时没有相关数据"


        mAdapter.setEmptyView(emptyView)
    }


    /**
     * The callback's list is the requested page. An empty page turns load-more off, so if pages 1
     * to 3 hold bills and page 4 is empty, no page 5 is ever requested.
     */
    private fun point(page: Int) {
        mUserCardVM.point(page) {
            findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).finishLoadMore(true)
            mBillList.addAll(it)
            mAdapter.notifyDataSetChanged()
            findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableLoadMore(it.isNotEmpty())
        }
    }
}
