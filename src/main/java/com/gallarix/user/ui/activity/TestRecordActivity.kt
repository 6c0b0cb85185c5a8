/*
 * Shows test records grouped under titles in a RecyclerView fed by RecordAdapter, with
 * pull-to-refresh and load-more switched off. initData builds the adapter and its empty view, then
 * asks UserViewModel for the records. The callback gets a map from group key to a JSON array. Each
 * key becomes an expanded RecordTitle whose children are the parsed RecordDetail items. All groups
 * are collected in mNodeList and then given to the adapter in one call.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.RecordAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.RecordDetail
import com.gallarix.user.model.RecordTitle
import com.gallarix.user.viewmodel.UserViewModel

class TestRecordActivity : BaseActivity(R.layout.activity_recycleview) {
    private lateinit var mRecordAdapter: RecordAdapter
    /**
     * Created on first access and scoped to this activity by ViewModelProviders, so it lasts
     * through configuration changes.
     */
    private val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }

    /**
     * Holds the title nodes built by faceAiIndex until they are handed to the adapter in a single
     * addData call.
     */
    private var mNodeList = ArrayList<BaseNode>()

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.test_record)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The list is loaded once in faceAiIndex, so neither the refresh gesture nor the load-more
        // gesture is wired to anything.
        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableRefresh(false)
        initAdapter()
        faceAiIndex()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }

    private fun initAdapter() {
        mRecordAdapter = RecordAdapter()
        findViewById<RecyclerView>(R.id.rv_recyclieview_list).adapter = mRecordAdapter
        // The empty layout is inflated with no parent, so its root layout params are set by hand
        // below: full width, wrapped height, pushed down 120dp and centred horizontally.
        val emptyLayout = View.inflate(this, R.layout.layout_empty, null)
        val emptyText: TextView = emptyLayout.findViewById(R.id.tv_layout_empty_text)
        val emptyView: RelativeLayout = emptyLayout.findViewById(R.id.rl_layout_root)
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        emptyView.layoutParams = layoutParams
        emptyView.gravity = Gravity.CENTER_HORIZONTAL
        emptyText.text = "暂无相关数据"
        // The adapter shows this layout instead of rows while it holds no data, both before the
        // request returns and when the response has no keys.
        mRecordAdapter.setEmptyView(emptyLayout)
    }

    /**
     * 测评列表
     */
    private fun faceAiIndex() {
        mUserVm.faceAiIndex {
            // The keys are copied and reversed, so groups appear in the opposite order to the
            // map's key iteration: keys A, B, C are listed as C, B, A.
            val keys: MutableSet<String> = it.keys
            val reverse: List<String> = ArrayList(keys).reversed()
            for (key in reverse) {
                val title = RecordTitle(key)
                // Each value is turned back into JSON text with toString and then parsed as a list
                // of RecordDetail.
                val parseArray = JSON.parseArray<RecordDetail>(it[key].toString(), RecordDetail::class.java)
                for (item in parseArray) {
                    // Each detail gets its position, taken from indexOf on the same list, and the
                    // size of its group. In a group of three details, every length is 3.
                    item.index = parseArray.indexOf(item)
                    item.length = parseArray.size
                }
                title.setChildNode(parseArray)
                // Groups start expanded so their details show without a tap.
                title.isExpanded = true
                mNodeList.add(title)
            }
            // addData appends all groups, and notifyDataSetChanged then redraws every row.
            mRecordAdapter.addData(mNodeList)
            mRecordAdapter.notifyDataSetChanged()
        }
    }
}
