/*
 * Shows one tab of inquiry orders as a paged list. initData builds the adapter and fetches page 1,
 * the load-more listener fetches each following page, and getAskHead appends every page into
 * mOrderList, which the adapter displays directly. Taps open other screens through ARouter paths;
 * orders with ask_flag 1 first fetch session details, then open chat. onBusCome restarts paging
 * from page 1.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.InquiryOrderAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.InquiryOrder
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.AskViewModel

/**
 * @desc :问诊订单
 */

@BindEventBus
class InquiryOrderFragment : BaseFragment(R.layout.fragment_inquiryorder) {

    /**
     * Status code passed to askTab for every page request; the injector fills it from the "index"
     * argument.
     */
    @JvmField
    var mIndex: Int = 0

    private lateinit var mOrderAdapter: InquiryOrderAdapter

    private val mAskVm: AskViewModel by lazy {
        ViewModelProviders.of(this).get(AskViewModel::class.java)
    }

    /**
     * The adapter displays this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private var mOrderList = arrayListOf<InquiryOrder>()

    /**
     * Last requested page: load-more increments it before fetching, and onBusCome resets it to 1.
     */
    private var mPageNum = 1


    override fun initData() {
        initOrderAdapter()
        getAskHead(mIndex, mPageNum)
    }


    override fun initTitle() {
    }

    override fun initEvent() {
        //订单刷新加载事件
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setEnableRefresh(false)
        // Only pull-up paging is enabled here; reloading from the start goes through onBusCome
        // instead.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setOnLoadMoreListener {
            mPageNum++
            getAskHead(mIndex, mPageNum)
        }
    }

    private fun initOrderAdapter() {
        mOrderAdapter = InquiryOrderAdapter(R.layout.item_inquiryorder_detail, mOrderList)
        mOrderAdapter.addChildClickViewIds(R.id.tv_item_inquiryorder_button)
        view!!.findViewById<RecyclerView>(R.id.rv_inquiryorder_list).adapter = mOrderAdapter
        // Empty-state view the adapter shows while mOrderList is empty, placed 120dp from the top
        // and centred horizontally.
        val view = View.inflate(activity, R.layout.layout_empty, null)
        val tvText = view.findViewById<TextView>(R.id.tv_layout_empty_text)
        val rlLayout = view.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        rlLayout.layoutParams = params
        rlLayout.gravity = Gravity.CENTER_HORIZONTAL
        tvText.text = "暂时没有数据"
        mOrderAdapter.setEmptyView(view)

        // Orders with ask_flag 1 open the chat via getAsker; any other value opens the detail
        // screen with the order id.
        mOrderAdapter.setOnItemClickListener { adapter, view, position ->
            if (mOrderList[position].ask_flag == 1) {
                getAsker(mOrderList[position].id!!)
            } else {
                ARouter.getInstance().build("/app/InquiryDetailActivity")
                    .withString("id", mOrderList[position].id).navigation()
            }
        }

        // Dispatch is on the tapped button's displayed text, so each label below must match
        // exactly what the row shows.
        mOrderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when ((view as TextView).text) {
                "在线复诊" -> {

                }
                "评价" -> {
                    ARouter.getInstance().build("/app/EvaluateActivity")
                        .withString("id", mOrderList[position].id)
                        .navigation()
                }
                "已开处方" -> {

                }
                //跳转至订单支付
                "去支付" ->
                    ARouter.getInstance().build("/app/PayInquiryActivity")
                        .withString("id", mOrderList[position].id).withString("type", "ask").navigation()
            }
        }

    }

    private fun getAsker(id: String) {
        mAskVm.getAskHeadId(id) {
            // PatientMV holds a nested JSON string, so it is parsed again before IUID is read from
            // it.
            val patient: JSONObject? = JSON.parseObject(it.getString("PatientMV"))
            // Missing fields fall back to empty strings, so the chat screen always receives all
            // four extras.
            val doctorName = it.getString("doctorName") ?: ""
            val docUserId = it.getString("docUserId") ?: ""
            val sessionId = it.getString("session_id") ?: ""

            val patientId = patient?.getString("IUID")?.toString() ?: ""
            ARouter.getInstance().build("/app/IMActivity")
                .withString("toUserName", doctorName)
                .withString("toUserId", docUserId)
                .withString("patientId", patientId)
                .withString("session_id",sessionId)
                .navigation()
        }
    }

    fun onBusCome() {
        // Only status codes 0 and 4 reload here; other tabs keep their current list.
        if (mIndex == 0 || mIndex == 4) {
            if (mOrderList.size > 0) {
                // Clearing is needed because getAskHead only appends; without it page 1 would be
                // added after the old rows.
                mOrderList.clear()
                mOrderAdapter.notifyDataSetChanged()
            }
            mPageNum = 1
            getAskHead(mIndex, mPageNum)
        }
    }

    private fun getAskHead(status: Int, page: Int) {

        mAskVm.askTab(status, page) {
            // Ends the load-more footer on every response, including an empty page, so it stops
            // spinning.
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).finishLoadMore(true)
            if (it.isNotEmpty()) {
                mOrderList.addAll(it)
            }
            mOrderAdapter.notifyDataSetChanged()
        }

    }


}
