/*
 * Lets the user pay for a membership card by WeChat, Alipay or account balance. initData registers
 * the WeChat API, collects the three method icons and loads the card details through
 * IndexViewModel, which fill mType, the price views and the balance. Taps on the method rows go
 * through setSelectImageView, which keeps one icon selected and one of three flags true; the pay
 * button reads those flags and calls payOrder. payOrder posts to PayViewModel and, on success,
 * either opens the success screen (balance) or hands the server data to WeChat or to an Alipay
 * worker thread, whose result comes back through mHandler.
 */
package com.gallarix.user.ui.activity

import com.blankj.utilcode.util.BusUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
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
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Balance
import com.gallarix.user.model.CouponBean
import com.gallarix.user.model.CouponModel
import com.gallarix.user.model.MemberBuyCard
import com.gallarix.user.model.PayModel
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.BottomCouponDialog
import com.gallarix.user.viewmodel.IndexViewModel
import com.gallarix.user.viewmodel.PayViewModel

import java.util.ArrayList

/**
 * [购买会员界面]
 *
 */
@BindEventBus
class PayMemberActivity : BaseActivity(R.layout.activity_paymember_layout), View.OnClickListener {
    /**
     * Card id, filled from the "iuid" intent extra by the route injector; when null or empty no
     * card details load and payOrder sends an empty id.
     */
    @JvmField
    var cardid: String? = ""
    /**
     * After any setSelectImageView call exactly one of these three flags is true; WeChat starts
     * selected, matching the icon selected in initData.
     */
    private var mIsSelectWechat = true
    private var mIsSelectAlipay = false
    private var mIsSelectBalance = false
    private lateinit var mWxapi: IWXAPI

    private val mIndexVm: IndexViewModel by lazy {
        ViewModelProviders.of(this).get(IndexViewModel::class.java)
    }
    private val mPayVm: PayViewModel by lazy {
        ViewModelProviders.of(this).get(PayViewModel::class.java)
    }

    /**
     * Holds the WeChat, Alipay and balance icons so setSelectImageView can clear all but the
     * tapped one.
     */
    private lateinit var listView: ArrayList<AppCompatImageView>
    /**
     * Set only by setBalance once the card info arrives; the balance click checks isInitialized
     * before reading it.
     */
    private lateinit var balance: Balance
    /**
     * Pay type from vipPayinfo, sent with the order and passed to the success screen as "type".
     */
    var mType = ""
    var couponId = ""
    /**
     * Index of the coupon picked in BottomCouponDialog, -1 meaning none; it is passed back to the
     * dialog to preselect a row.
     */
    private var selectCouponIndex = -1

    /**
     * 不使用优惠券,flag==1;使用优惠券，flag==0
     */
    private var not_use_coupon_flag: Int = 1

    override fun initImmersionBar() {
        //初始化状态栏
        with(ImmersionBar.with(this)) {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        //初始化状态栏为透明
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "支付订单"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.transparent)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // mWxapi must be set here, before onClick reads isWXAppInstalled; the same app id is used
        // to create and register it.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")
        listView = arrayListOf()
        listView.add(findViewById<AppCompatImageView>(R.id.iv_member_wechat))
        listView.add(findViewById<AppCompatImageView>(R.id.iv_member_alipay))
        listView.add(findViewById<AppCompatImageView>(R.id.iv_member_balance))
        findViewById<AppCompatImageView>(R.id.iv_member_wechat).isSelected = true
        vipPayinfo()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_member_wechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_member_alipay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_member_balance).setOnClickListener(this)
        findViewById<Button>(R.id.bn_member_pay).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks that Util.isFastClick reports as false are dropped.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.ll_member_wechat -> {
                setSelectImageView(findViewById(R.id.iv_member_wechat))
            }
            R.id.ll_member_alipay -> {
                setSelectImageView(findViewById(R.id.iv_member_alipay))
            }
            R.id.ll_member_balance -> {
                val tv_member_money = findViewById<TextView>(R.id.tv_member_money)
                // Balance can be chosen only once the total shows a "¥" price and the balance has
                // loaded; otherwise the tap does nothing. Example: "合计 :   ¥30.00" splits into "合计
                // :   " and "30.00", which parses to 30.0.
                if (tv_member_money.text.toString().contains("¥") && ::balance.isInitialized) {
                    val money = findViewById<TextView>(R.id.tv_member_money).text.toString().split("¥")[1].toDouble()
                    // Example: a total of 30.0 against a balance_money of 20.0 shows the toast and
                    // keeps the previous method selected.
                    if (money > balance.balance_money) {
                        //余额不足，请选择其他方式付款
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                        return
                    }
                    setSelectImageView(findViewById(R.id.iv_member_balance))
                }
            }
            R.id.bn_member_pay -> {
                //三种支付方式
                if (mIsSelectWechat) {
                    // Only WeChat is checked for an installed client; Alipay and balance send the
                    // order directly.
                    if (mWxapi.isWXAppInstalled) {
                        payOrder(cardid, "weixin_app_user")
                    } else {
                        ToastUtils.showShort("您还未安装微信客户端！")
                    }
                } else if (mIsSelectAlipay) {
                    payOrder(cardid, "alipay_app")
                } else if (mIsSelectBalance) {
                    payOrder(cardid, "card")
                }
            }
        }
    }

    /**
     * Builds a PayModel from the channel, the card id and mType and posts it as JSON; a code of 1
     * branches by channel, and any other code shows the server msg, or a generic failure text when
     * msg is null or empty.
     */
    private fun payOrder(iuid: String?, channel: String) {
        val params = PayModel()
        params.channel = channel
        params.id = iuid ?: ""
        params.type = mType

        mPayVm.PostPay(JSON.toJSONString(params)) {
            if (it.code == 1) {
                when (channel) {
                    "card" -> {
                        // The balance payment needs no client step, so go straight to the success
                        // screen and close every activity except MainActivity.
                        ARouter.getInstance().build("/app/SuccessActivity")
                            .withString("type", mType).navigation()
                        ActivityUtils.finishOtherActivities(MainActivity::class.java)
                    }
                    "weixin_app_user" -> {
                        // data holds the WeChat prepay JSON; null or empty data does nothing.
                        if (it.data != null && it.data!!.isNotEmpty()) {
                            val jsonObject = JSON.parseObject(it.data)
                            wechatPay(jsonObject)
                        }
                    }
                    "alipay_app" -> {
                        if (it.data != null) {
                            // data is the order string passed to the Alipay SDK.
                            alipay(it.data)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(if (it?.msg != null && it.msg.isNotEmpty()) it?.msg else "支付失败，请稍后重试")
            }
        }
    }

    /**
     * Selection is set by comparing each icon with the tapped one; then the WeChat or Alipay icon
     * sets its own flag, and any other view counts as balance.
     */
    private fun setSelectImageView(view: AppCompatImageView) {
        listView.forEach {
            it.isSelected = it == view
        }
        when (view) {
            findViewById<AppCompatImageView>(R.id.iv_member_wechat) -> {
                mIsSelectWechat = true
                mIsSelectAlipay = false
                mIsSelectBalance = false
            }
            findViewById<AppCompatImageView>(R.id.iv_member_alipay) -> {
                mIsSelectAlipay = true
                mIsSelectWechat = false
                mIsSelectBalance = false
            }
            else -> {
                mIsSelectBalance = true
                mIsSelectAlipay = false
                mIsSelectWechat = false
            }
        }
    }

    private fun vipPayinfo() {
        // Copied to a local val so the null check smart-casts the mutable property.
        val cardid = cardid
        if (!cardid.isNullOrEmpty())
            mIndexVm.vipPayinfo(cardid) {
                // Each part of the response is applied only when non-null, so a missing part
                // leaves its earlier value.
                it.pay_type?.let { pay_type ->
                    mType = pay_type
                }
                it.buy_card?.let { buy_card ->
                    setBuyCard(buy_card)
                }
                it.card?.let { card ->
                    setBalance(card)
                }
            }
    }

    private fun setBuyCard(memberBugCard: MemberBuyCard) {
        memberBugCard.img?.let {
            Glide.with(this)
                .load(Util.getImageUrl(it))
                .into((findViewById<ImageView>(R.id.ig_img)))
        }
        memberBugCard.name?.let {
            findViewById<TextView>(R.id.tv_name).text = it
        }
        memberBugCard.money?.let {
            findViewById<TextView>(R.id.tv_money).text = it
        }
        memberBugCard.money?.let {
            // The total is shown as colored HTML with money inserted as-is; the balance click
            // later parses the text after "¥" from this view.
            findViewById<TextView>(R.id.tv_member_money).text =
                Html.fromHtml("<font color='#333333'>合计 :  </font><font color='#ff0000'> $it</font>")
        }
    }

    private fun setBalance(balance: Balance) {
        this.balance = balance
        // Shows total_money, while the balance check compares against balance_money.
        findViewById<TextView>(R.id.tv_member_balance).text = "余额(${balance.total_money})"
    }

    /**
     * Shows the coupon title when present and, on tap, opens BottomCouponDialog with the coupon
     * list and the current selectCouponIndex.
     */
    private fun setCoupon(coupon: CouponModel?) {
        if (coupon != null && coupon.title != null) {
            findViewById<TextView>(R.id.tv_confirm_coupon_count).text = coupon.title
        }
        findViewById<LinearLayout>(R.id.ll_pay_member_coupon).setOnClickListener {
            val orderCouponDialog = BottomCouponDialog(this)
            orderCouponDialog.builder(ArrayList(coupon!!.list.orEmpty()), selectCouponIndex)
            orderCouponDialog.show()
        }
    }

    /**
     * Bus callback with the chosen coupon: stores its IUID and sets the flag to using a coupon.
     */
    fun onBusCome(couponBean: CouponBean?) {
        if (couponBean != null) {
            couponId = couponBean.IUID!!
            not_use_coupon_flag = 0
        }
    }

    /**
     * Bus callback with the chosen index; -1 clears the coupon id and sets the flag back to no
     * coupon.
     */
    fun onBusCome(index: Int) {
        selectCouponIndex = index
        if (index == -1) {
            couponId = ""
            not_use_coupon_flag = 1
        }
    }

    /**
     * Runs on the main thread for the "pay_success" bus event, opening the success screen with
     * mType and closing this one.
     */
    @BusUtils.Bus(tag = "pay_success", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
        finish()
    }

    /**
     * 微信支付
     * @param jsonObject
     */
    private fun wechatPay(jsonObject: JSONObject) {
        // Fills the request from the prepay fields in the server JSON; packageValue is the fixed
        // "Sign=WXPay" string.
        val req = PayReq()
        req.appId = jsonObject.getString("appid")
        req.partnerId = jsonObject.getString("partnerid")
        req.prepayId = jsonObject.getString("prepayid")
        req.packageValue = "Sign=WXPay"
        req.nonceStr = jsonObject.getString("noncestr")
        req.timeStamp = jsonObject.getString("timestamp")
        req.sign = jsonObject.getString("sign")
        mWxapi.sendReq(req)
    }

    /**
     * 支付宝支付
     * @param orderInfo
     */
    private fun alipay(orderInfo: String) {
        // payV2 blocks until Alipay returns, so it runs on a worker thread; the result map is sent
        // to mHandler as message what 1.
        Thread(Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }).start()
    }
    /**
     * Created while the activity is built on the main thread, so handleMessage, with its toast and
     * navigation, runs there.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg?.what) {
                1 -> {
                    // The worker thread sends the Alipay result map; PayResult wraps it to read
                    // resultStatus.
                    val map = msg.obj as Map<String, String>
                    val payResult = PayResult(map)
                    LogUtils.i("Pay", "Pay:${payResult.result}")
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus == "9000") {
                        // Same success path as the balance payment.
                        ARouter.getInstance().build("/app/SuccessActivity").withString(
                            "type",
                            mType
                        ).navigation()
                        ActivityUtils.finishOtherActivities(MainActivity::class.java)
                    } else {
                        ToastUtils.showShort("支付失败！")
                    }
                }
                else -> {
                }
            }
        }
    }

}
