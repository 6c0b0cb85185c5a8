/*
 * Shows one group-buy order: initData calls ShopViewModel.teamOrderInfo with miuid, which the
 * ARouter injector fills from the "iuid" extra, and the callback hands the result to setOrderData.
 * setOrderData fills the views, stores productId and promotionId for the click handlers in
 * initEvent, and then calls setStatu to pick the status image. The refresh button runs the same
 * fetch again, so every later response is drawn over the views left by the earlier one.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.PuzzlePieceOrdeBean
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.ShopViewModel

@BindEventBus
class PuzzlePieceOrderDetailActivity : BaseActivity(R.layout.activity_puzzlepiece_orderdetail) {
    /**
     * Lazy, so the ViewModel is first looked up when getOrderbyDetail runs, and
     * ViewModelProviders.of(this) scopes it to this activity.
     */
    private val mShopVm by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }

    @JvmField
    var miuid: String = ""
    /**
     * Both stay empty until the first response, so a tap on the product or participant buttons
     * before then sends empty ids.
     */
    var productId = ""
    var promotionId = ""

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        // The stub is inflated first so that the title, back icon and root bar views found next
        // are in the view tree.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.order_detail)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.transparent)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getOrderbyDetail()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        // Opens the chat screen with fixed recipient name, id and session extras that never depend
        // on this order.
        findViewById<TextView>(R.id.tv_item_udaddress_button).setOnClickListener {
            ARouter.getInstance().build("/app/IMActivity")
                .withString("toUserName", "皮小度客服")
                .withString("toUserId", "100001")
                .withString("session_id", "new_kefu")
                .navigation()
        }
        findViewById<TextView>(R.id.tv_item_order_left).setOnClickListener {
            ARouter.getInstance().build("/app/PuzzlePieceActivity").navigation()
        }
        findViewById<TextView>(R.id.tv_item_order_right).setOnClickListener {
            ARouter.getInstance().build("/app/PuzzlePieceProductActivity")
                .withString("iuid", productId)
                .withString("promotionid", promotionId)
                .navigation()
        }
        // Runs the same fetch again; the new response overwrites the views through setOrderData.
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            getOrderbyDetail()
        }
        findViewById<TextView>(R.id.tv_check_people_num).setOnClickListener {
            ARouter.getInstance().build("/app/RegimentsListsActivity")
                .withString("iuid", productId)
                .withString("promotionid", promotionId)
                .navigation()
        }
    }

    private fun getOrderbyDetail() {
        mShopVm.teamOrderInfo(miuid)
        {
            setOrderData(it)
        }
    }

    /**
     * Runs once per response; views set only inside a null or empty check keep their earlier text
     * when a later response lacks that field.
     */
    private fun setOrderData(orderDetailBean: PuzzlePieceOrdeBean) {
        productId = orderDetailBean.product_id
        promotionId = orderDetailBean.promotionid
        findViewById<TextView>(R.id.tv_state_note).text = orderDetailBean.state_note
        // When name is null the old text stays, including the phone; otherwise name and phone are
        // joined by four tab characters.
        if (orderDetailBean.name != null) {
            findViewById<TextView>(R.id.tv_orderdetail_name).text =
                orderDetailBean.name + "\t\t\t\t" + orderDetailBean.phone
        }
        if (orderDetailBean.address != null) {
            findViewById<TextView>(R.id.tv_orderdetail_address).text = orderDetailBean.address
        }
        // These three views are shown while people_num is above zero and hidden when a later
        // response reports zero or below.
        if (orderDetailBean.people_num > 0) {
            findViewById<TextView>(R.id.tv_persons).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_refresh).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_check_people_num).visibility = View.VISIBLE
            // The count is put into the text unchanged, so people_num 3 shows 3 as the number
            // still missing.
            findViewById<TextView>(R.id.tv_persons).text = "人拼团中,还差${orderDetailBean.people_num}人拼成"
        } else {
            findViewById<TextView>(R.id.tv_persons).visibility = View.GONE
            findViewById<TextView>(R.id.tv_refresh).visibility = View.GONE
            findViewById<TextView>(R.id.tv_check_people_num).visibility = View.GONE
        }
        Glide.with(this).load(Util.getImageUrl(orderDetailBean.product_img))
            .into(findViewById<RoundImageView>(R.id.iv_item_order_detail_image))
        findViewById<TextView>(R.id.tv_item_order_detail_name).text = orderDetailBean.product_name
        findViewById<TextView>(R.id.tv_item_order_detail_price).text = "¥" + orderDetailBean.money
        // Quantity is always "x1", and the item price, commodity amount and coupon rows all show
        // the same money value.
        findViewById<TextView>(R.id.tv_item_order_detail_num).text = "x1"
        findViewById<TextView>(R.id.tv_commodity_amount).text = "¥" + orderDetailBean.money
        findViewById<TextView>(R.id.tv_kuaidi_price).text = orderDetailBean.express
        findViewById<TextView>(R.id.tv_coupons_money).text = "¥" + orderDetailBean.money
        // Red money is written only when the text is non-empty; otherwise the view keeps its
        // layout or earlier value.
        if (!orderDetailBean.red_money_text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_red_money).text = "¥" + orderDetailBean.red_money_text
        }
        findViewById<TextView>(R.id.tv_iuid).text = "参团编号: " + orderDetailBean.teamid_num
        // Creation time is hidden when null or empty and shown again with a prefix once a response
        // has it.
        if (orderDetailBean.create_time.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_create_time).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_create_time).text = "创建时间: " + orderDetailBean.create_time
            findViewById<TextView>(R.id.tv_create_time).visibility = View.VISIBLE
        }

        // ok_time is shown in the tv_logistics_no view, hidden when null or empty.
        if (orderDetailBean.ok_time.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_logistics_no).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_logistics_no).text = "成团时间: " + orderDetailBean.ok_time
            findViewById<TextView>(R.id.tv_logistics_no).visibility = View.VISIBLE
        }
        setStatu(orderDetailBean)

    }

    /**
     * Matches state_note exactly against four literal values, each with its own status image; any
     * other value leaves the image as it was.
     */
    private fun setStatu(orderDetailBean: PuzzlePieceOrdeBean) {
        when (orderDetailBean.state_note) {
            "拼团中" -> {
                findViewById<ImageView>(R.id.ig_status).setImageResource(R.mipmap.iamge_pin_deatil_two)
            }
            "已拼中" -> {
                findViewById<ImageView>(R.id.ig_status).setImageResource(R.mipmap.iamge_pin_deatil_five)
            }
            "未拼中" -> {
                findViewById<ImageView>(R.id.ig_status).setImageResource(R.mipmap.iamge_pin_deatil_four)
            }
            "待发货" -> {
                findViewById<ImageView>(R.id.ig_status).setImageResource(R.mipmap.iamge_pin_deatil_three)
            }
        }
    }
}
