/*
 * Shows one tab of the user's orders as an expandable node list. initData turns off pull-refresh
 * and load-more, builds the adapter with an empty-state view, then loads orders for mIndex, which
 * the autowiring injector fills from the "index" argument. Each raw order from TalkViewModel
 * becomes an OrderTitle node holding its product child nodes and an OrderFooter, and the rebuilt
 * list goes to the adapter. Event-bus callbacks either reload, or, while visible, open a
 * refund-reason dialog whose text goes to ShopViewModel; a successful refund reloads.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.OrderAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.OrderFooter
import com.gallarix.user.model.OrderGoods
import com.gallarix.user.model.OrderTitle
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.OnDialogClickListener
import com.gallarix.user.view.InputDialog
import com.gallarix.user.viewmodel.ShopViewModel
import com.gallarix.user.viewmodel.TalkViewModel

@BindEventBus
class OrderFragment : BaseFragment(R.layout.fragment_inquiryorder) {
    private val mTalkVm by lazy {
        ViewModelProviders.of(this)[TalkViewModel::class.java]
    }
    private val mShopVm by lazy {
        ViewModelProviders.of(this)[ShopViewModel::class.java]
    }
    /**
     * Assigned only in initAdapter, so myOrder's callback needs initData to have run first.
     */
    private lateinit var mOrderAdapter: OrderAdapter
    /**
     * The same instance is cleared and refilled on every load and handed to the adapter.
     */
    private var mOrderList: ArrayList<BaseNode> = ArrayList()
    @JvmField
    var mIndex: Int = 0

    override fun initData() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_inquiryorder_refresh).setEnableLoadMore(false)
        // Must precede myOrder, whose callback writes to mOrderAdapter.
        initAdapter()
        myOrder(mIndex)
    }

    override fun initEvent() {
    }

    override fun initTitle() {
    }

    private fun initAdapter() {
        mOrderAdapter = OrderAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv_inquiryorder_list).adapter = mOrderAdapter
        val emptyView = View.inflate(activity, R.layout.layout_empty, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_layout_empty_text)
        var rlRoot = emptyView.findViewById<RelativeLayout>(R.id.rl_layout_root)
        var params = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Pushes the empty-state content 120dp below the top.
        params.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        rlRoot.layoutParams = params
        rlRoot.gravity=Gravity.CENTER_HORIZONTAL
        tvEmpty.text = "暂时没有相关订单"
        mOrderAdapter.setEmptyView(emptyView)
    }

    fun myOrder(index: Int) {
        // Empties the list before the request so repeated loads do not stack duplicate orders.
        if (mOrderList.size > 0) mOrderList.removeAll(mOrderList)
        mTalkVm.myOrder(index) {
            for (item in it) {
                val jsonObj: JSONObject = JSON.parseObject(item.toString())
                // A missing first_money_all becomes 0.0 instead of null.
                val orderTitle = OrderTitle(
                    jsonObj.getString("IUID"),
                    jsonObj.getInteger("order_flag"),
                    if (jsonObj.getDouble("first_money_all") == null) 0.0 else jsonObj.getDouble("first_money_all"),
                    jsonObj.getString("status")
                )
                val orderFooter = OrderFooter()
                // productList arrives as a JSON string and is parsed into goods nodes.
                val list: List<OrderGoods> = JSON.parseArray(jsonObj.getString("productList"), OrderGoods::class.java)
                // running total of item quantities within the order
                var goodsNum = 0
                list.forEach {
                    // Order-level fields are copied onto every goods child so each row carries
                    // them.
                    it.setIUID(jsonObj.getString("IUID"))
                    it.setName(jsonObj.getString("name"))
                    it.setPhone(jsonObj.getString("phone"))
                    it.setAddress(jsonObj.getString("address"))
                    // Throws if a product lacks the_num; with quantities 2 and 3 the goods receive
                    // nums 2 and then 5.
                    goodsNum += it.the_num!!
                    it.setNum(goodsNum)
                    it.setTotalPrice(jsonObj.getDouble("all_money"))
                    it.setStatus(jsonObj.getString("status"))
                }
                orderFooter.setIuid(orderTitle.iuid)
                orderFooter.setOrder_flag(orderTitle.order_flag)
                orderFooter.setFirst_money_all(orderTitle.first_money_all)
                orderFooter.setReceipt_money(jsonObj.getDouble("receipt_money"))
                orderFooter.setStatus(orderTitle.status)
                // A missing otc_class_text is stored as an empty string.
                orderFooter.setOtc_class_text(jsonObj.getString("otc_class_text") ?: "")
                orderTitle.setChildNode(list)
                orderTitle.setFooterNode(orderFooter)
                // Starts expanded so product rows show without a tap.
                orderTitle.isExpanded = true
                mOrderList.add(orderTitle)
            }
            mOrderAdapter.setNewData(mOrderList)
            //实时刷新界面
            mOrderAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A no-argument bus event reloads the current tab.
     */
    fun onBusCome() {
        myOrder(mIndex)
    }

    fun onBusCome(iuid: String) {
        // Only a fragment currently visible to the user opens the dialog.
        if (userVisibleHint) {
            showInput("", R.string.reason_refund, true, iuid)
        }
    }

    private fun showInput(hint: String, @StringRes strId: Int, isText: Boolean = true, iuid: String) {
        val dialog = InputDialog(context, resources.getString(strId), hint, isText)
        dialog.show()
        dialog.setOnDialogClickListener(object : OnDialogClickListener {
            override fun sureClick(inputStr: String) {
                // Empty input sends nothing and leaves the dialog open.
                if (inputStr.isNotEmpty()) {
                    mShopVm.applyRefund(iuid, inputStr) { it, string ->
                        if (it == 1) {
                            myOrder(mIndex)
                        }
                        ToastUtils.showShort(string)
                        dialog.dismiss()
                    }
                }
            }
        })
    }
}
