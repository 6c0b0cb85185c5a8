/*
 * Runs the checkout screen for a shopping order: it builds cart lines from one of two JSON route
 * arguments, asks the pay view model to price them, and draws totals, address, coupons and payment
 * choices from the reply. The payment flags, coupon fields and price fields are shared state:
 * getData resets and fills them, the coupon event handlers and setMoney recompute the shown totals
 * from them, and the submit click reads them. Submitting creates an order through addOrderNew,
 * then payOrder asks for payment on the chosen channel and passes the reply to the WeChat SDK, to
 * the Alipay SDK on a worker thread, or straight to the success page for card balance. Each
 * success path opens the success route and finishes every activity except MainActivity.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import chihane.jdaddressselector.OnAddressSelectedListener
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ktx.immersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.adapter.ConfirmAdapter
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
import com.gallarix.user.other.OnDialogClickListener
import com.gallarix.user.util.Util
import com.gallarix.user.view.AddressDialog
import com.gallarix.user.view.BottomCouponDialog
import com.gallarix.user.view.InputDialog
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.PayViewModel
import com.gallarix.user.viewmodel.ShopViewModel
import org.greenrobot.eventbus.Subscribe

@BindEventBus
class ConfirmActivity : BaseActivity(R.layout.activity_confirm), View.OnClickListener {
    /**
     * Injected by ARouter from the shop_list argument; when it is not empty it is parsed as a
     * CartGoods array and takes precedence over mList.
     */
    @JvmField
    @Autowired(name = "shop_list")
    var mShopList = ""
    /**
     * JSON array of ShopCart, read only when mShopList is empty; only items whose isSlelect is
     * true are kept.
     */
    @JvmField
    @Autowired(name = "list")
    var mList = ""
    @JvmField
    @Autowired
    var shareId = ""
    private val mMineVm: MineViewModel by lazy {
        ViewModelProviders.of(this).get(
            MineViewModel::class.java)
    }
    private val mShopVm: ShopViewModel by lazy {
        ViewModelProviders.of(this).get(
            ShopViewModel::class.java)
    }
    /**
     * Carries the checkout quote, order creation and payment request, whose callbacks drive
     * getData, addOrderNew and payOrder.
     */
    private val mPayVm: PayViewModel by lazy {
        ViewModelProviders.of(this).get(
            PayViewModel::class.java)
    }
    /**
     * Starts as the lines built in initData and is replaced by order.details after each checkout
     * reply, so a later submit sends the server's lines rather than the route input.
     */
    private var mShopCartList = arrayListOf<ShopCart>()
    /**
     * Sent as the payment type in payOrder and passed as the type extra to the success page on
     * every success path.
     */
    private val mType = "shop"
    /**
     * After any setSelectImageView call exactly one of these three flags is true; WeChat starts
     * selected to match the icon ticked in initData.
     */
    private var mIsSelectWechat = true//是否选微信
    private var mIsSelectAlipay = false
    private var mIsSelectBalance = false
    /**
     * Created in initData; used for the install check before WeChat payment and to send the
     * PayReq.
     */
    private lateinit var mWxapi: IWXAPI
    /**
     * Holds the card from the latest checkout reply; its balance_money is shown and compared
     * against the displayed amount when balance payment is picked.
     */
    private lateinit var balance: PayInfo.CardBean
    /**
     * Index into the reply's couponse list of the coupon in use, -1 for none; passed to the coupon
     * dialog so it can mark the current choice.
     */
    var selectCouponIndex = -1
    /**
     * The three payment tick icons in the order WeChat, Alipay, balance.
     */
    private lateinit var listView: ArrayList<AppCompatImageView>
    /**
     * Id of the applied coupon, empty for none; sent with the order in addOrderNew.
     */
    var couponId = ""
    /**
     * Number of usable coupons in the last reply, shown as the coupon label when the user opts out
     * of coupons.
     */
    var couponUseCount = 0
    var couponMoney = 0.0
    /**
     * mPrice minus couponMoney; e.g. 120.0 with a 20.0 coupon gives 100.0, shown as the total or,
     * for deposit orders, reduced by mFristPrice to give the balance due.
     */
    private var couponPrice = 0.0
    /**
     * Null until the reply supplies a default address or the address screen returns one; submit is
     * blocked while it is null and the address row is shown, and an empty string is sent in its
     * place otherwise.
     */
    private var mAddressId: String? = null
    private var mPrice = 0.0
    var expressMoney = 0.0
    /**
     * Deposit amount from order.first_money_all; 0.0 selects full-payment display, any other value
     * selects deposit-plus-balance display.
     */
    private var mFristPrice = 0.0
    override fun initImmersionBar() {
        immersionBar {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }
    }

    /**
     * The status bar stub must be inflated before the title, back icon and root views inside it
     * can be found.
     */
    override fun initTitle() {
        val viewStub=findViewById<ViewStub>(R.id.vs_statusbar_left)
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_status_title).apply {
            text="支付订单"
        }
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).apply {
            setImageResource(R.drawable.ic_back_white)
        }
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * Registers the WeChat API, collects the payment icons and builds mShopCartList before the
     * first getData call, because checkOut sends that list.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")
        listView= arrayListOf()
        listView.add(findViewById(R.id.iv_pay_select_wechat))
        listView.add(findViewById(R.id.iv_pay_select_alipay))
        listView.add(findViewById(R.id.iv_confirm_pay_balance))
        findViewById<AppCompatImageView>(R.id.iv_pay_select_wechat).isSelected=mIsSelectWechat
        // An empty shop_list means the full cart JSON in mList is filtered to ticked items;
        // otherwise each CartGoods becomes a ShopCart carrying only productid, productpoaid and
        // the quantity from the_num.
        if (mShopList.isNullOrEmpty()) {
            val list = JSON.parseArray(mList, ShopCart::class.java)
            for (item in list) {
                if (item.isSlelect) mShopCartList.add(item)
            }
        } else {
            val list = JSON.parseArray(mShopList, CartGoods::class.java)
            for (item in list) {
                val id = item.productid
                val productpoaid = item.productpoaid
                val buyNum = item.the_num
                mShopCartList.add(
                    ShopCart(
                        productpoaid = productpoaid, theNum = buyNum, productid = id
                    )
                )
            }
        }
        getData()
    }

    /**
     * Requests a checkout quote for the current address and lines, then rebuilds every price,
     * coupon, address and product view from the reply. It runs again after an address is chosen,
     * so each call starts from cleared coupon state and picks the best coupon afresh.
     */
    private fun getData() {
        mPayVm.checkOut(mAddressId?:"",mShopCartList,null) {
            val data = JSON.parseObject(it,
                PayInfo::class.java)
            // A reply that does not parse to PayInfo leaves the screen and state untouched.
            data?.run {
                // Clearing the coupon state first keeps a choice from an earlier quote from
                // carrying over to the new one.
                couponUseCount = 0
                couponMoney = 0.0
                couponId = ""
                selectCouponIndex = -1
                mPrice=order.all_money
                mFristPrice=order.first_money_all
                mShopCartList=order.details
                balance=card
                //需要邮费地址
                if (order.project_flag==0) {
                    findViewById<LinearLayout>(R.id.ll_pay_address).visibility=View.VISIBLE
                    if (add_iuid.isNotEmpty()) {
                        mAddressId=add_iuid
                    } else {
                        findViewById<TextView>(R.id.tv_confirm_noaddress).visibility=View.VISIBLE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_pay_address).visibility=View.GONE

                }
                if (balance!=null)
                    findViewById<TextView>(R.id.tv_confirm_balance).text="¥ "+balance.balance_money
                val listCoupon= arrayListOf<CouponBean>()
                // Picks the usable coupon with the largest money as the default: usable coupons of
                // 5.0 and 10.0 leave nowMoney at 10.0 and selectCouponIndex at the 10.0 one, and
                // ties keep the first since the test is strict. Every coupon, usable or not, goes
                // into the dialog list, while couponUseCount counts only usable ones.
                if (couponse!=null&&couponse.size>0) {
                    var nowMoney=0.0
                    couponse.forEachIndexed { index, couponBean ->
                        if (couponBean.is_use) {
                            if (couponBean.money>nowMoney) {
                                nowMoney=couponBean.money
                                selectCouponIndex=index
                                couponId=couponBean.id!!
                            }
                            couponUseCount++
                        }
                        listCoupon.add(couponBean)
                    }
                    // With no usable coupon nowMoney stays 0.0, so couponMoney keeps its reset
                    // value and the coupon label is not rewritten.
                    if (nowMoney>0) {
                        findViewById<TextView>(R.id.ll_confirm_coupon_count).text="¥-$nowMoney"
                        couponMoney=nowMoney
                    }
                }
                // No callback is set on the dialog; the coupon event handlers further down are
                // what change couponMoney and redraw the totals.
                findViewById<LinearLayout>(R.id.ll_confirm_coupon).setOnClickListener {
                    val dialog= BottomCouponDialog(this@ConfirmActivity)
                    dialog.builder(listCoupon,selectCouponIndex)
                    dialog.show()
                }
                setAddress(order)
                val comfirmAdapter = ConfirmAdapter(
                    R.layout.item_confirm_product,
                    mShopCartList)
                val horizon = HorizontalDividerItemDecoration.Builder(this@ConfirmActivity)
                    .colorResId(R.color.colorTransparent)//设置分割线的颜色
                    .sizeResId(R.dimen.height_10)//设置分割线的大小
                    .build()
                // The divider is added only on the first call, since getData runs again after an
                // address change and each call would otherwise stack another divider.
                if (findViewById<RecyclerView>(R.id.rv_confirm_list).itemDecorationCount == 0)
                    findViewById<RecyclerView>(R.id.rv_confirm_list).addItemDecoration(horizon)
                findViewById<RecyclerView>(R.id.rv_confirm_list).adapter = comfirmAdapter
                couponPrice=mPrice-couponMoney
                // Full-payment mode shows the total after coupon and the express fee; both online
                // payment rows hide once nothing is left to pay, e.g. mPrice 30.0 with a 30.0
                // coupon gives couponPrice 0.0.
                if (mFristPrice==0.0) {
                    findViewById<TextView>(R.id.tv_confirm_money1).text=Html.fromHtml(
                        "<font color='#333333'>合计金额 ：</font><font color='#ff0000'>¥ " +
                                "${Util.getFormartPrice(couponPrice)}</font>")
                    findViewById<TextView>(R.id.tv_confirm_money2).text=
                        "(快递费 ：¥ ${Util.getFormartPrice(order.kuaidi_price)})"
                    if (couponPrice<=0) {
                        findViewById<RelativeLayout>(R.id.rl_pay_wechat).visibility=View.GONE
                        findViewById<RelativeLayout>(R.id.rl_pay_alipay).visibility=View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_pay_wechat).visibility=View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_pay_alipay).visibility=View.VISIBLE
                    }
                } else {
                    // Deposit mode shows the deposit as payable now and couponPrice minus deposit
                    // as the balance; e.g. total 200.0, coupon 20.0 and deposit 50.0 show 50.0 now
                    // and 130.0 later before formatting.
                    findViewById<TextView>(R.id.tv_confirm_money1).text=Html.fromHtml(
                        "<font color='#333333'>实付预付款 ：</font><font color='#ff0000'>¥ " +
                                "${Util.getFormartPrice(mFristPrice)}</font>")
                    findViewById<TextView>(R.id.tv_confirm_money2).text=
                        "尾款 ：¥ ${Util.getFormartPrice((couponPrice-mFristPrice))}"
                    if (mFristPrice<=0) {
                        findViewById<RelativeLayout>(R.id.rl_pay_wechat).visibility=View.GONE
                        findViewById<RelativeLayout>(R.id.rl_pay_alipay).visibility=View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_pay_wechat).visibility=View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_pay_alipay).visibility=View.VISIBLE
                    }
                }
                if (isVip_flag) {
                }
            }
        }
    }

    /**
     * Routes the tappable views to onClick; the branches there decide what each tap does.
     */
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
        findViewById<LinearLayout>(R.id.ll_open_vip).setOnClickListener(this)
    }

    /**
     * A tap is ignored whenever Util.isFastClick returns false, before any branch runs.
     */
    override fun onClick(v: View) {
        if (!Util.isFastClick())
            return
        when (v.id) {
            R.id.iv_statusbar_left -> {
                this.finish()
            }
            R.id.ll_open_vip -> {
                ARouter.getInstance().build("/app/MemberActivity").withInt("buy",0).navigation(this,100)
            }
            R.id.rl_confirm_pay_balance -> {
                if (findViewById<TextView>(R.id.tv_confirm_money1).text.toString().contains("¥")) {
                    val money=(findViewById<TextView>(R.id.tv_confirm_money1).text.toString().split("¥")[1]).toDouble()
                    if (money>balance.balance_money) {
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                        return
                    }else {
                        setSelectImageView(findViewById(R.id.iv_confirm_pay_balance))
                    }
                }
            }
            R.id.rl_pay_alipay -> {
                setSelectImageView(findViewById(R.id.iv_pay_select_alipay))
            }
            R.id.rl_pay_wechat -> {
                setSelectImageView(findViewById(R.id.iv_pay_select_wechat))
            }
            R.id.ll_pay_address -> {
                // Opens the address list in select mode with request code 50, which
                // onActivityResult matches to read the chosen address and requote.
                ARouter.getInstance().build("/app/AddressActivity").withBoolean("select",true).navigation(this,50,LoginNavigationCallback())

            }
            R.id.tv_confirm_submit -> {
                //物流单需要地址
                if (mAddressId==null&&findViewById<LinearLayout>(R.id.ll_pay_address).isShown) {
                    ToastUtils.showShort("请选择收货地址")
                    return
                }
                // couponId is sent even when empty; the created order id comes back in
                // addOrderNew's callback.
                addOrderNew(mAddressId?:"",mShopCartList,couponId)
            }
            else -> {
            }
        }
    }

    /**
     * Ticks only the given icon and sets the matching flag; any icon other than the WeChat or
     * Alipay one counts as the balance choice.
     */
    private fun setSelectImageView(view: AppCompatImageView) {
        listView.forEach {
            if (it==view)
                it.isSelected=true
            else
                it.isSelected=false
        }
        if (view==findViewById<AppCompatImageView>(R.id.iv_pay_select_wechat)) {
            this.mIsSelectWechat = true
            mIsSelectAlipay=false
            mIsSelectBalance=false
        } else if (view==findViewById<AppCompatImageView>(R.id.iv_pay_select_alipay)){
            mIsSelectAlipay=true
            mIsSelectWechat=false
            mIsSelectBalance=false
        } else {
            mIsSelectBalance=true
            mIsSelectAlipay=false
            mIsSelectWechat=false
        }
    }

    private fun showAddressDialog() {
        val dialog = AddressDialog(this)
        dialog.setOnAddressSelectedListener(object : OnAddressSelectedListener {
            override fun onAddressSelected(
                province: Province,
                city: City,
                county: County?,
                street: Street?
            ) {
                findViewById<TextView>(R.id.tv_confirm_address).text=if (county==null) {
                    "${province.name}${city.name}"
                } else {
                    "${province.name}${city.name}${county.name}"
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 显示输入框
     */
    private fun showInput(strId: Int,str:String,type: Int,isText: Boolean=true) {
        val dialog=
            InputDialog(this, resources.getString(strId), str, isText)
        dialog.show()
        dialog.setOnDialogClickListener(object : OnDialogClickListener {
            override fun sureClick(inputStr: String) {
                if (inputStr.isNotEmpty()) {
                    when(type) {
                        1 -> {
                            findViewById<TextView>(R.id.tv_confirm_contact_name).text=
                                "$inputStr"
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_confirm_contact_number).text=
                                "$inputStr"
                        }
                    }
                    dialog.dismiss()
                }
            }
        })
    }

    /**
     * Only an OK result with request code 50 is handled: the address extra is parsed as Address
     * JSON, its iUID becomes mAddressId, and getData requotes, which can change the express fee
     * and the coupons on offer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                50 -> {
                    if (data!=null) {
                        mAddressId=JSON.parseObject(data.getStringExtra("address"),Address::class.java).iUID
                        getData()
                    }
                }
            }
        }
    }

    /**
     * Fills the name-and-phone and full address lines from the reply only once an address id is
     * known; otherwise the views keep their previous text. Six tab characters separate name and
     * phone.
     */
    fun setAddress(address: PayInfo.UserAddMVBean) {
        if (mAddressId!=null) {
            findViewById<TextView>(R.id.tv_confirm_noaddress).visibility=View.GONE
            findViewById<TextView>(R.id.tv_pay_name).text=
                "${address.name}\t\t\t\t\t\t${address.phone}"
            findViewById<TextView>(R.id.tv_pay_address).text=
                "${address.province}${address.city}${address.zone}${address.address}"
        }
    }

    /**
     * Creates the order, then starts payment on whichever method flag is set, using the returned
     * string as the order id for payOrder. A null or empty reply does nothing, and when WeChat is
     * chosen but not installed only a toast is shown after the order has already been created.
     */
    private fun addOrderNew(addiuid:String,list:ArrayList<ShopCart>,couponseIuid:String?=null) {
        mPayVm.addOrderNew(addiuid,list,couponseIuid) {
            it?.run {
                if (it.isNotEmpty()) {
                    if (this@ConfirmActivity.mIsSelectWechat) {
                        if (mWxapi.isWXAppInstalled)
                            payOrder(it, "weixin_app_user")
                        else
                            ToastUtils.showShort("您还未安装微信客户端！")
                    } else if (this@ConfirmActivity.mIsSelectAlipay){
                        payOrder(it,"alipay_app")
                    } else if (this@ConfirmActivity.mIsSelectBalance){
                        payOrder(it,"card")
                    }
                }
            }
        }
    }
    /**
     * Serializes channel, order id and mType into JSON for PostPay. A code of 1 continues by
     * channel: card goes straight to the success page, WeChat expects data to be JSON holding the
     * PayReq fields, and Alipay expects data to be an order string for the SDK. Any other code
     * shows the server msg, or a generic failure text when msg is empty.
     */
    private fun payOrder(iuid:String,channel:String) {
        val payModel = PayModel()
        payModel.channel = channel
        payModel.id = iuid
        payModel.type = mType
        val json = JSON.toJSONString(payModel)
        mPayVm.PostPay(json) {
            it.run {
                if (it.code == 1) {
                    when (channel) {
                        "card" -> {
                            ARouter.getInstance().build("/app/SuccessActivity")
                                .withString("type", mType)
                                .navigation()
                            ActivityUtils.finishOtherActivities(MainActivity::class.java)
                        }
                        "weixin_app_user" -> {
                            if (!data.isNullOrEmpty())
                                wechatPay(JSON.parseObject(data))
                        }
                        "alipay_app" -> {
                            if (data != null)
                                alipay(data!!)
                        }
                    }
                } else {
                    ToastUtils.showShort(
                        if (msg.isNullOrEmpty())
                            "支付失败，请稍后重试"
                        else msg!!
                    )
                }
            }
        }
    }


    /**
     * 支付成功
     */
    @Subscribe
    fun onBusCome() {
        // Opens the success page and closes all activities but MainActivity, the same exit used by
        // the card reply and the Alipay handler.
        ARouter.getInstance().build("/app/SuccessActivity")
            .withString("type", mType)
            .navigation()
        ActivityUtils.finishOtherActivities(MainActivity::class.java)
    }

    /**
     * Copies the server's signed fields into a PayReq; packageValue is the fixed Sign=WXPay value
     * the WeChat SDK uses for app payments. sendReq only launches WeChat and returns no payment
     * result here.
     */
    private fun wechatPay(body: JSONObject) {
        val req = PayReq()
        req.appId = body.getString("appid")
        req.partnerId = body.getString("partnerid")
        req.prepayId = body.getString("prepayid")
        req.packageValue = "Sign=WXPay"
        req.nonceStr = body.getString("noncestr")
        req.timeStamp = body.getString("timestamp")
        req.sign = body.getString("sign")
        //唤起微信付款页面
        mWxapi.sendReq(req)
    }
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
     * result map to mHandler with what set to 1, to be handled on the main thread.
     */
    private fun alipay(orderInfo:String) {
        val payRunnable =
            Runnable {
                val alipay = PayTask(this)
                val result: Map<String, String> = alipay.payV2(orderInfo, true)
                val msg = Message()
                msg.what = 1
                msg.obj = result
                mHandler.sendMessage(msg)
            }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
    /**
     * 突出优惠券窗口优惠券
     */
    @Subscribe
    fun onBusCome(couponBean:CouponBean?) {
        // A null event leaves the coupon fields as they were but still refreshes the totals
        // through setMoney.
        couponBean?.run {
            findViewById<TextView>(R.id.ll_confirm_coupon_count).text="¥-${couponBean.money}"
            couponMoney=couponBean.money
            couponId=couponBean.id!!
        }
        setMoney()
    }


    /**
     * 突出优惠券窗口 不使用优惠券
     */
    @Subscribe
    fun onBusCome(index: Int) {
        // Only -1 clears the coupon, zeroes the discount and shows the usable count in the label;
        // any other index only records selectCouponIndex, and the discount itself changes only
        // through the CouponBean handler.
        selectCouponIndex = index
        if (index==-1) {
            findViewById<TextView>(R.id.ll_confirm_coupon_count).text=
                "${couponUseCount}张可用"
            couponMoney=0.0
            couponId=""
            selectCouponIndex=-1
            setMoney()
        }
    }

    /**
     * Recomputes couponPrice and redraws the totals after a coupon change; unlike getData it
     * leaves the express fee line and the visibility of the online payment rows as they were.
     */
    private fun setMoney() {
        couponPrice=mPrice-couponMoney
        if (mFristPrice==0.0) {
            findViewById<TextView>(R.id.tv_confirm_money1).text=Html.fromHtml(
                "<font color='#333333'>合计金额 ：</font><font color='#ff0000'>¥" +
                        " ${Util.getFormartPrice(couponPrice)}</font>")
        }else {
            findViewById<TextView>(R.id.tv_confirm_money1).text=Html.fromHtml(
                "<font color='#333333'>实付预付款 ：</font><font color='#ff0000'>¥" +
                        " ${Util.getFormartPrice(mFristPrice)}</font>")
            findViewById<TextView>(R.id.tv_confirm_money2).text=
                "尾款 ：¥ ${Util.getFormartPrice((couponPrice-mFristPrice))}"
        }
    }
    //接收支付宝支付异步通知当中的数据
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        // Runs on the main thread for messages from the Alipay thread; only what 1 is handled, the
        // result map is wrapped in PayResult, and any resultStatus other than the success code
        // shows a failure toast and leaves the user on this screen.
        @SuppressLint("WrongConstant")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what==1) {
                val payResult=PayResult(msg.obj as Map<String, String>)
                LogUtils.i("Pay","Pay:${payResult.result}")
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (resultStatus == "9000") {
                    ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
                    ActivityUtils.finishOtherActivities(MainActivity::class.java)
                } else {
                    ToastUtils.showShort("支付失败！")
                }
            }
        }
    }

}
