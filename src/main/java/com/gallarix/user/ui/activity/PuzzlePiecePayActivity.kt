/*
 * Runs the checkout screen for a team purchase: it builds the cart from JSON strings, asks
 * PayViewModel for checkout data, and lets the user pick an address, a coupon and one of three
 * payment channels before creating and paying the order. Submitting calls teamAdd to get an order
 * id, then PostPay with that id, the chosen channel and the type "team". A balance payment
 * finishes directly on that reply, while the WeChat SDK or Alipay PayTask handles the other two
 * channels. Alipay reports back through mHandler, and a "pay_success" bus event leads to the same
 * order page. Coupon events change couponMoney, setMoney redraws the totals, and the balance check
 * later parses that text back.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.content.Intent
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Address
import com.gallarix.user.model.CartGoods
import com.gallarix.user.model.CouponBean
import com.gallarix.user.model.PayInfo
import com.gallarix.user.model.PayModel
import com.gallarix.user.model.ShopCart
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.PayViewModel
import com.gallarix.user.viewmodel.ShopViewModel

/**
 * @Description 拼团支付
 */
@BindEventBus
class PuzzlePiecePayActivity : BaseActivity(R.layout.activity_puzzlepiecepay), View.OnClickListener {

    /**
     * The three view models are created lazily and scoped to this activity, so repeated calls
     * return the same instance for the activity's lifetime.
     */
    private val mMineVm by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }
    private val mShopVm by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }
    private val mPayVm by lazy { ViewModelProviders.of(this).get(PayViewModel::class.java) }

    //我的帮帮卡信息
    lateinit var balance: PayInfo.CardBean

    //当前地址ID
    lateinit var mAddressId: String

    //运费
    var expressMoney = 0.0

    //优惠券数量
    var couponUseCount = 0

    //选择的优惠券面额
    var couponMoney = 0.0

    //优惠价
    var couponPrice = 0.0

    //购物车集合
    private var mShopCartList = arrayListOf<ShopCart>()

    //购物车列表
    @JvmField
    var mShopList = ""
    /**
     * This is the raw cart JSON, parsed in initData only when mShopList is empty; only its entries
     * with isSlelect set become part of the order.
     */
    @JvmField
    var mList=""
    @JvmField
    var shareId=""
    /**
     * mPrice is the base amount before a coupon, and mFristPrice is a prepayment; setMoney reads
     * both, and a zero mFristPrice means the full amount is shown as one total.
     */
    var mPrice = 0.0
    var mFristPrice = 0.0
    //拼团ID
    @JvmField
    var mPromotionid = ""
    //支付方式选中图标集合
    lateinit var listView: ArrayList<AppCompatImageView>

    //支付类型
    private val mType = "team"

    //是否微信支付
    private var mIsSelectWechat = true

    //是否支付宝支付
    private var mIsSelectAlipay = false

    //是否余额支付
    private var mIsSelectBalance = false

    /**
     * Set in initData and then used for the install check and for sendReq, so no payment can run
     * before initData.
     */
    private lateinit var mWxapi: IWXAPI

    /**
     * Colours the status bar, lets it turn dark mode on automatically, and keeps content clear of
     * system bars and the keyboard.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        // The title views exist only after this stub is inflated, so the lookups below, and the
        // back icon's click listener in initEvent, depend on this running first.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "支付订单"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The same app id goes to createWXAPI and to registerApp, so the SDK can hand requests to
        // the WeChat client.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")

        // The list order is WeChat, Alipay, balance; setSelectImageView walks it so that exactly
        // one icon stays selected, and WeChat starts selected to match mIsSelectWechat.
        listView = arrayListOf()
        listView.add(findViewById(R.id.iv_pay_select_wechat))
        listView.add(findViewById(R.id.iv_pay_select_alipay))
        listView.add(findViewById(R.id.iv_confirm_pay_balance))
        findViewById<AppCompatImageView>(R.id.iv_pay_select_wechat).isSelected = mIsSelectWechat
        //购物车支付
        if(mShopList.isNullOrEmpty()){
            // Cart-page path: only entries flagged isSlelect are kept, so an unselected row never
            // reaches checkOut or teamAdd.
            JSON.parseArray(mList, ShopCart::class.java).forEach {
                if(it.isSlelect){
                    mShopCartList.add(it)
                }
            }
        }else{
            // Direct-buy path: each CartGoods becomes a ShopCart carrying only productid,
            // productpoaid and the quantity from the_num.
            JSON.parseArray(mShopList, CartGoods::class.java).forEach {
                mShopCartList.add(ShopCart(
                    productid = it.productid,
                    productpoaid = it.productpoaid,
                    theNum = it.the_num
                ))
            }
        }


        // Runs once the cart list is filled, because checkOut sends mShopCartList.
        getData()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_confirm_contact_name).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_confirm_contact_number).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_confirm_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pay_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay_alipay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay_wechat).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_confirm_pay_balance).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm_submit).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every click is dropped unless Util.isFastClick() returns true.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_statusbar_left -> {
                finish()
            }
            //添加地址
            R.id.ll_pay_address -> {
                // Request code 50 is the one onActivityResult matches, so the address picked there
                // sets mAddressId.
                ARouter.getInstance().build("/app/AddressActivity")
                    .withBoolean("select", true)
                    .navigation(this, 50, LoginNavigationCallback())
            }
            R.id.rl_pay_wechat -> {
                setSelectImageView(findViewById<AppCompatImageView>(R.id.iv_pay_select_wechat))
            }
            R.id.rl_pay_alipay -> {
                setSelectImageView(findViewById<AppCompatImageView>(R.id.iv_pay_select_alipay))
            }
            R.id.rl_confirm_pay_balance -> {
                if (findViewById<TextView>(R.id.tv_confirm_money1).text.toString().contains("¥")) {
                    val money =
                        findViewById<TextView>(R.id.tv_confirm_money1).text.toString().split("¥")[1].toDouble()
                    // balance must already be assigned here, or Kotlin throws for the lateinit
                    // property; when the amount exceeds balance_money, the selection stays
                    // unchanged.
                    if (money > balance.balance_money) {
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                        return
                    }
                    setSelectImageView(findViewById<AppCompatImageView>(R.id.iv_confirm_pay_balance))
                }
            }
            R.id.tv_confirm_submit -> {
                // Submitting without a chosen address only shows a toast.
                if (!this@PuzzlePiecePayActivity::mAddressId.isInitialized) {
                    ToastUtils.showShort("请选择收货地址")
                    return
                }
                    // The order is tied to the first cart entry's productid, so the list must hold
                    // at least one entry and that id must be non-null.
                    addOrderNew(mAddressId,mShopCartList[0].productid!!, mPromotionid)


            }
        }
    }

    /** 获取数据 */
    private fun getData() {
        // Before any address is chosen an empty id is sent; the fourth argument is null, and
        // CheckOutCallback receives the result with a reference to this activity.
        mPayVm.checkOut(if (!this@PuzzlePiecePayActivity::mAddressId.isInitialized) "" else mAddressId, mShopCartList,null,mPromotionid,CheckOutCallback(this@PuzzlePiecePayActivity))
    }

    /**
     * Also keeps the three mIsSelect flags exclusive; any view that is not the WeChat or Alipay
     * icon counts as balance.
     */
    private fun setSelectImageView(view: AppCompatImageView) {
        listView.forEach {
            if (it == view) {
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
        if (view == findViewById<AppCompatImageView>(R.id.iv_pay_select_wechat)) {
            mIsSelectWechat = true
            mIsSelectAlipay = false
            mIsSelectBalance = false
        } else if (view == findViewById<AppCompatImageView>(R.id.iv_pay_select_alipay)) {
            mIsSelectAlipay = true
            mIsSelectWechat = false
            mIsSelectBalance = false
        } else {
            mIsSelectBalance = true
            mIsSelectAlipay = false
            mIsSelectWechat = false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the address picker with RESULT_OK and data are handled; the "address"
        // extra is JSON for an Address, whose iUID becomes the new address id before checkout data
        // is fetched again.
        if (resultCode == RESULT_OK && requestCode == 50 && data != null) {
            val address = data.getStringExtra("address")
            val mAddress = JSON.parseObject(address, Address::class.java)
            mAddressId = mAddress.iUID

            //重新获取数据
            getData()
        }
    }

    /**
     * 赋值收货地址
     */
    fun setAddress(address: PayInfo.UserAddMVBean) {
        // Nothing is drawn until an address id exists, so the "no address" hint stays visible
        // until then.
        if (this::mAddressId.isInitialized) {
            findViewById<TextView>(R.id.tv_confirm_noaddress).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pay_name).text =
                address.name + "\t\t\t\t\t\t" + address.phone
            findViewById<TextView>(R.id.tv_pay_address).text =
                address.province + address.city + address.zone + address.address
        }
    }

    /**
     * 添加订单
     */
    private fun addOrderNew(add_iuid: String, product_id: String, promotionid: String) {
        // The callback receives the new order id; a null or empty id stops here silently, and the
        // selected flag decides the channel string sent to payOrder.
        mPayVm.teamAdd(add_iuid,product_id,promotionid){
            if (it != null && it.length > 0) {
                if (mIsSelectWechat) {
                    //微信支付
                    if (mWxapi.isWXAppInstalled) {
                        payOrder(it,"weixin_app_user")
                    } else {
                        ToastUtils.showShort("您还未安装微信客户端！")
                    }
                } else if (mIsSelectAlipay) {
                    //支付宝支付
                    payOrder(it,"alipay_app")
                } else if (mIsSelectBalance) {
                    //余额支付
                    payOrder(it,"card")
                }
            }
        }
    }

    /**
     * 支付接口调用
     */
    private fun payOrder(iuid: String, channel: String) {
        // The request body is the JSON of channel, order id and the fixed type "team".
        val model = PayModel()
        model.channel = channel
        model.id = iuid
        model.type = mType
        mPayVm.PostPay(JSON.toJSONString(model)){
            // Only code 1 counts as success.
            if (it.code == 1) {
                when (channel) {
                    "card" -> {
                        // A balance payment is complete on this reply, so it opens the order list
                        // and closes every activity except MainActivity, this one included.
                        ARouter.getInstance().build("/app/PuzzlePieceOrderActivity")
                                .navigation(this, LoginNavigationCallback())
                            ActivityUtils.finishOtherActivities(MainActivity::class.java)
                    }
                    "weixin_app_user" -> {
                        // For WeChat the data field is a JSON object whose keys wechatPay copies
                        // into a PayReq.
                        if (it.data!!.isNotEmpty()) {
                            wechatPay(JSON.parseObject(it.data))
                        }
                    }
                    "alipay_app" -> {
                        // For Alipay the data field is passed unchanged as the order string to
                        // PayTask.
                        if (it.data != null) {
                            alipay(it.data)
                        }
                    }
                }
            } else {
                // A null or empty msg falls back to the generic failure text.
                ToastUtils.showShort(if (!it.msg.isNullOrEmpty()) it.msg else "支付失败，请稍后重试")
            }
        }
    }
    /**
     * Receives the "pay_success" tag on the main thread and does the same navigation and cleanup
     * as a successful balance payment.
     */
    @BusUtils.Bus(tag = "pay_success", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        ARouter.getInstance().build("/app/PuzzlePieceOrderActivity").navigation(this,LoginNavigationCallback())
        ActivityUtils.finishOtherActivities(MainActivity::class.java)

    }

    /**
     * 微信支付
     */
    private fun wechatPay(body: JSONObject) {
        val request = PayReq()
        request.appId = body.getString("appid")
        request.partnerId = body.getString("partnerid")
        request.prepayId = body.getString("prepayid")
        // "Sign=WXPay" is the fixed package value the WeChat pay request uses; the other fields
        // come from the server JSON.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = body.getString("noncestr")
        request.timeStamp = body.getString("timestamp")
        request.sign = body.getString("sign")
        mWxapi.sendReq(request)
    }

    /**
     * 支付宝支付
     */
    private fun alipay(orderInfo: String) {
        // payV2 blocks until Alipay returns, so it runs on a new thread, and the result map
        // travels to the main thread as message 1.
        Thread {
            val alipay = PayTask(this@PuzzlePiecePayActivity)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }

    //处理支付宝支付结果
    private val mHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    // Status "9000" opens the order list like the other success paths, "4000"
                    // shows a toast, and any other status is ignored.
                    when (payResult.resultStatus) {
                        "9000" -> {
                            ARouter.getInstance().build("/app/PuzzlePieceOrderActivity").navigation(this@PuzzlePiecePayActivity,
                                LoginNavigationCallback()
                            )
                            ActivityUtils.finishOtherActivities(MainActivity::class.java)
                        }
                        "4000" -> {
                            showMessageDialog()
                        }
                    }
                }
            }
        }
    }

    // Alipay answered that the order was not paid.
    private fun showMessageDialog() {
        ToastUtils.showShort("支付失败，请稍后重试")
    }

    /**
     * 接收优惠券价格
     */
    fun onBusCome(couponBean: CouponBean?) {
        // A null coupon leaves the earlier coupon in place, but the totals are still recomputed.
        if(couponBean!=null) {
            findViewById<TextView>(R.id.ll_confirm_coupon_count).text = "¥-" + couponBean.money
            couponMoney = couponBean.money!!
            couponId = couponBean.id!!
        }
        setMoney()
    }

    /**
     * couponId holds the chosen coupon's id and is cleared when index -1 arrives.
     */
    var couponId = ""
    var selectCouponIndex = -1
    /**
     * Only index -1 clears the coupon, resets the label to the available count and recomputes; any
     * other index just records the selection.
     */
    fun onBusCome(index: Int) {
        selectCouponIndex = index
        if (index == -1) {
            findViewById<TextView>(R.id.ll_confirm_coupon_count).text = "$couponUseCount" + "张可用"
            couponMoney = 0.0
            couponId = ""
            selectCouponIndex = -1
            //设置金额
            setMoney()
        }
    }

    /**
     * 设置金额
     */
    fun setMoney() {
        // Example: mPrice 100 with a 10 coupon gives couponPrice 90. With mFristPrice 0 the total
        // shows 90; with mFristPrice 30 it shows a prepayment of 30 and a remainder of 60.
        couponPrice = mPrice - couponMoney

        if(mFristPrice==0.0) {
            findViewById<TextView>(R.id.tv_confirm_money1).text =
                Html.fromHtml("<font color='#333333'>合计金额 ：</font><font color='#ff0000'>¥ ${Util.getFormartPrice(couponPrice)}</font>")
        }else{
            findViewById<TextView>(R.id.tv_confirm_money1).text =
                Html.fromHtml("<font color='#333333'>实付预付款 ：</font><font color='#ff0000'>¥ ${Util.getFormartPrice(mFristPrice)}</font>")
            // The remainder subtracts the prepayment from the couponed price, so the coupon only
            // lowers the later payment.
            findViewById<TextView>(R.id.tv_confirm_money2).text ="尾款 ：¥ ${Util.getFormartPrice(couponPrice-mFristPrice)}"
        }
    }
}
