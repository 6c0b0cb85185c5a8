/*
 * Shows one order's details. Once both adapters exist, it requests the order by miuid through the
 * user view model and fills the address, price breakdown, time and logistics rows, then sets the
 * action buttons from the order's pay and order flags. Separately, it appends liked products from
 * a size=4 query to a second list. Buttons route through ARouter to the pay, logistics web,
 * address change, chat and product screens. The refund button opens an input dialog that submits
 * through the shop view model, and onBusCome re-requests the order so the same views are refilled.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.OrderGoodsAdapter
import com.gallarix.user.adapter.ProductLikeAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.OrderDetailBean
import com.gallarix.user.model.OrderGoods
import com.gallarix.user.model.ProductLikeBean
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.OnDialogClickListener
import com.gallarix.user.view.InputDialog
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.ShopViewModel
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_orderdetail.*

@BindEventBus
class OrderDetailActivity : BaseActivity(R.layout.activity_orderdetail) {

    private val mShopVm: ShopViewModel by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }

    private val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }

    @JvmField
    var mData: String = ""

    // The order id taken from the "iuid" extra. It is used for the detail request, pay, refund,
    // address change and the logistics URL.
    @JvmField
    var miuid: String = ""

    // This is the same list held by the goods adapter, so changes here show after
    // notifyDataSetChanged. Each load replaces its contents rather than adding to them.
    private val goodsList = ArrayList<OrderGoods>()

    // This is the same list held by mProductLikeAdapter, so a click position indexes into it
    // directly.
    private val mProductList = ArrayList<ProductLikeBean>()

    private lateinit var adapter: OrderGoodsAdapter

    private lateinit var mProductLikeAdapter: ProductLikeAdapter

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
        tv_status_title.text = resources.getString(R.string.order_detail)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)

    }

    // Both adapters are built before the requests start because the request callbacks call
    // notifyDataSetChanged on these lateinit fields.
    override fun initData(savedInstanceState: Bundle?) {
        initGoodsAdapter()
        initProductAdapter()
        getOrderbyDetail()
        productType()
    }

    private fun initGoodsAdapter() {
        adapter = OrderGoodsAdapter(R.layout.item_order_goods_detail, goodsList)
        val decoration = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()
        rv_orderdetail_list.addItemDecoration(decoration)
        rv_orderdetail_list.adapter = adapter
    }

    private fun initProductAdapter() {
        mProductLikeAdapter = ProductLikeAdapter(R.layout.item_product_like, mProductList)
        val decoration = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()
        rv_product_like.addItemDecoration(decoration) // 添加分隔线
        rv_product_like.adapter = mProductLikeAdapter

        // Closing this screen after navigating means going back from the product page does not
        // return to this order.
        mProductLikeAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/ProductActivity").withString(
                "iuid",
                mProductList[position].id
            ).navigation()
            finish()
        }
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener { finish() }
        // Opens chat with a fixed user name, user id and session id.
        tv_item_udaddress_button.setOnClickListener {
            ARouter.getInstance().build("/app/IMActivity")
                .withString("toUserName", "在线助手")
                .withString("toUserId", "100001")
                .withString("session_id", "new_kefu")
                .navigation()
        }
        tv_item_order_left.setOnClickListener {
            // The URL is the base URL plus the page path, with the order id as the order_id
            // parameter. For example, miuid "A1" ends the URL with "?order_id=A1". The id is
            // appended without encoding.
            val url = ApiServices.baseUrl + "/H5/my_order/logistics_information.html?order_id=" + miuid
            ARouter.getInstance().build("/app/Web1Activity").withString("url", url).navigation()
        }

        // This button is only visible when setStatu finds order_flag 10 or 11.
        tv_edit_address.setOnClickListener {
            ARouter.getInstance().build("/app/ChangeAddressActivity")
                .withString("iuid", miuid)
                .withString("type", "order")
                .withBoolean("isOrderDatael", true).navigation()
        }
    }

    private fun getOrderbyDetail() {
        // The callback refills the whole screen, so calling this again from onBusCome refreshes
        // every row.
        mUserVm.getOrderbyDetail(miuid) {
            setOrderData(it)
        }
    }

    /**查询喜欢的商品，显示在订单详情页
     * */
    private fun productType() {
        // Results are appended without clearing, so a second call would duplicate items. It is
        // only called from initData.
        mShopVm.productLike("?size=4") {
            mProductList.addAll(it)
            mProductLikeAdapter.notifyDataSetChanged()
        }
    }

    // The goods total is derived as all_money minus delivery price minus coupon. For example, 100
    // − 10 − 5 gives 85. Delivery shows the free-delivery label when its price is 0 or less. The
    // time and logistics rows are hidden when their value is null or empty.
    private fun setOrderData(orderDetailBean: OrderDetailBean) {
        //地址
        val name = orderDetailBean.name
        // When name is null, the name row keeps whatever text it had, including from an earlier
        // load.
        if (name != null)
            tv_orderdetail_name.text = name + "\t\t\t\t" + orderDetailBean.phone
        val address = orderDetailBean.address
        if (address != null)
            tv_orderdetail_address.text = address
        // 商品合计
        tv_commodity_amount.text = "¥" + (orderDetailBean.all_money - orderDetailBean.kuaidi_price - orderDetailBean.coupons_money)
        //配送
        tv_kuaidi_price.text = if (orderDetailBean.kuaidi_price > 0) "¥${orderDetailBean.kuaidi_price}" else "包邮"
        // 优惠券
        tv_coupons_money.text = "¥" + orderDetailBean.coupons_money
        // 实付
        tv_receipt_money.text = "¥" + orderDetailBean.all_money
        //订单编号
         tv_iuid.text = "订单编号: " + orderDetailBean.IUID
        // 支付时间
        val create_time = orderDetailBean.create_time
        // A null and an empty string are treated alike here: both hide the row.
        if (create_time.isNullOrEmpty()) {
            tv_create_time.visibility = View.GONE
        } else {
            tv_create_time.text = "付款时间: " + orderDetailBean.create_time
            tv_create_time.visibility = View.VISIBLE
        }
        // 物流订单号
        val logistics_no = orderDetailBean.logistics_no
        if (logistics_no.isNullOrEmpty()) {
            tv_logistics_no.visibility = View.GONE
        } else {
            tv_logistics_no.text = "物流订单号: " + orderDetailBean.logistics_no
            tv_logistics_no.visibility = View.VISIBLE
        }
        // 发货时间
        val logistics_time = orderDetailBean.logistics_time
        if (logistics_time.isNullOrEmpty()) {
            tv_logistics_time.visibility = View.GONE
        } else {
            tv_logistics_time.text = "发货时间: " + orderDetailBean.logistics_time
            tv_logistics_time.visibility = View.VISIBLE
        }
        setStatu(orderDetailBean)  // 按钮状态
        // When productList is null, the previous goods stay on screen. Clearing first stops a
        // reload from adding the same goods twice.
        if (orderDetailBean.productList != null) {
            if (goodsList.size > 0) goodsList.clear()
            goodsList.addAll(orderDetailBean.productList)
            adapter.notifyDataSetChanged()
        }
    }

    // Decides each button from the order. order_flag 10 or 11 shows address editing, and a
    // logistics number shows the logistics button. pay_flag 0 shows pay. pay_flag 1 shows refund
    // only while order_flag is below 20. Any other case hides the right button. For example,
    // pay_flag 1 with order_flag 20 hides it.
    private fun setStatu(orderDetailBean: OrderDetailBean) {
        // 是否能修改地址
        if (orderDetailBean.order_flag == 10 || orderDetailBean.order_flag == 11) {
            tv_edit_address.visibility = View.VISIBLE
        } else {
            tv_edit_address.visibility = View.GONE
        }
        val logistics_no = orderDetailBean.logistics_no
        if (logistics_no.isNullOrEmpty()) {
            // 查看物流
            tv_item_order_left.visibility = View.GONE
        } else {
            tv_item_order_left.visibility = View.VISIBLE
        }
        val pay_flag = orderDetailBean.pay_flag
        // 0 =未支付  1 已支付
        when (pay_flag) {
            0 -> {
                // 去支付
                tv_item_order_right.visibility = View.VISIBLE
                tv_item_order_right.text = "付款"
                tv_item_order_right.setTextColor(resources.getColor(R.color.colorYellow1, null))
                tv_item_order_right.setBackground(
                    resources.getDrawable(
                        R.drawable.shape_yellow_radius30_frame,
                        null
                    )
                )
                // The listener is replaced on every call, so the click action always matches the
                // most recent load.
                tv_item_order_right.setOnClickListener {
                    ARouter.getInstance().build("/app/PayActivity")
                        .withString("iuid", miuid)
                        .withString("type", "shop")
                        .navigation()
                }
            }
            1 -> {
                // 订单付款后: order_flag >= 20 时不能申请退款
                if (orderDetailBean.order_flag < 20) {
                    // 申请退款
                    tv_item_order_right.visibility = View.VISIBLE
                    tv_item_order_right.text = "申请退款"
                    tv_item_order_right.setOnClickListener {
                        // Opens the dialog with no prefilled text and the refund-reason title,
                        // bound to the current order id.
                        showInput("", R.string.reason_refund, iuid = miuid)
                    }
                } else {
                    // 隐藏按钮
                    tv_item_order_right.visibility = View.GONE
                }
            }
            else -> {
                // 隐藏按钮
                tv_item_order_right.visibility = View.GONE
            }
        }

    }

    // isText is passed unchanged to InputDialog. iuid must be named at the call site because it
    // follows a parameter with a default value.
    private fun showInput(
        str: String, strId: Int, isText: Boolean = true, iuid: String
    ) {
        val dialog = InputDialog(this, resources.getString(strId), str, isText)
        dialog.show()
        dialog.setOnDialogClickListener(object : OnDialogClickListener {
            override fun sureClick(inputStr: String) {
                // Empty input sends nothing and leaves the dialog open.
                if (inputStr.isNotEmpty()) {
                    mShopVm.applyRefund(iuid, inputStr) { code, msg ->
                        if (code == 1) {//申请成功订单列表刷新
                            // The event is posted only when code is 1. The toast and dismissal
                            // happen for every response.
                            BusUtils.post("applyRefundSuccess")
                        }
                        ToastUtils.showShort(msg)
                        dialog.dismiss()
                    }
                }
            }
        })

    }


    // Public and takes no arguments. It re-requests the order detail for the current miuid.
    fun onBusCome() {
        //刷新订单详情
        getOrderbyDetail()
    }

}
