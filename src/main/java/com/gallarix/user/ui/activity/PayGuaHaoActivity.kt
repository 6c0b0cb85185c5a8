/*
 * Settles payment for a registration appointment order: it loads the order's payment info through
 * PayViewModel, shows the line items, card balance, coupon entry, total and a countdown, and lets
 * the user pick WeChat, Alipay or balance. Paying posts the order with the chosen channel and then
 * pays with the card directly or hands the returned data to the WeChat or Alipay SDK. Every
 * success path opens SuccessActivity and finishes all other activities except MainActivity. Coupon
 * choices arrive as BusUtils events and reload the payment info through userData. mCountdownTime,
 * set from each info response, gates whether paying is allowed at all.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.adapter.PayGuahaoTopAdapter
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Balance
import com.gallarix.user.model.CouponBean
import com.gallarix.user.model.CouponModel
import com.gallarix.user.model.KeyValuePairModel
import com.gallarix.user.model.PayInfoModel
import com.gallarix.user.model.PayModel
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.BottomCouponDialog
import com.gallarix.user.viewmodel.PayViewModel
import kotlinx.android.synthetic.main.activity_payguahao.*

/**
 * 预约挂号结算
 */
@BindEventBus
@SuppressLint("SetTextI18n")
class PayGuaHaoActivity : BaseActivity(R.layout.activity_payguahao), View.OnClickListener {
    // Order id sent as "id" in both the info and the pay requests; @JvmField lets the ARouter
    // injector assign the field directly.
    @JvmField
    var mIuid: String? = ""
    // Sent as the order "type" when paying and passed to SuccessActivity as its "type" extra.
    private val mType = "guahao"
    private val mPayVm by lazy { ViewModelProviders.of(this).get(PayViewModel::class.java) }
    // Total from the latest info response; a value of zero or less hides the WeChat and Alipay
    // rows.
    private var totalMoney = 0.00
    private var isTag = true
    private lateinit var mWxapi: IWXAPI
    // Exactly one of these three flags is true after setSelectImageView; WeChat starts selected to
    // match the preselected icon in initData.
    private var mIsSelectWechat = true
    private var mIsSelectAlipay = false
    private var mIsSelectBalance = false
    // Seconds left to pay; the pay button only proceeds while this is above zero.
    private var mCountdownTime = 0

    //所有单选框
    private lateinit var listView: ArrayList<AppCompatImageView>

    private lateinit var mPayGuahaoTopAdapter: PayGuahaoTopAdapter
    // Backing list shared with mPayGuahaoTopAdapter; it is changed in place so the adapter sees
    // the new rows.
    private var lineList = ArrayList<KeyValuePairModel>()

    // Empty string means no coupon; otherwise holds the chosen coupon's IUID and is sent with the
    // next info request.
    var couponId: String = ""
    private var selectCouponIndex = -1 //选中优惠券下标
    private var not_use_coupon_flag = 1  //1：不使用        0：使用

    private val handlerTime = Handler()
    // Ticks once a second: the first run is posted on handlerTime, but every later run is reposted
    // on mHandler, so both handlers must be cleared to stop it.
    private val updateRunnable = object : Runnable {
        override fun run() {
            mCountdownTime -= 1
            if (mCountdownTime > 0) {
                // With mCountdownTime = 125, minutes are 125 % 3600 / 60 = 2 and seconds are 125 %
                // 60 = 5, which shows "2分05秒".
                tv_conversation.text = "剩余支付时间 : ${String.format(
                        "%d分%02d秒",
                        *arrayOf<Any>(mCountdownTime % 3600 / 60, mCountdownTime % 3600 % 60)
                )}"
            } else if (mCountdownTime <= 0) {
                tv_conversation.text = "预约支付已超时"
            }

            // Reschedules every time, so the chain keeps running after the timeout text is shown
            // until it is removed.
            mHandler.postDelayed(this, 1000)
        }
    }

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
        vs_statusbar_left.inflate()
        tv_status_title.text = "支付订单"
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The WeChat API must be created and registered before isWXAppInstalled and sendReq are
        // used.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")
        iv_pay3_select_wechat.isSelected = true
        listView = ArrayList()
        listView.add(iv_pay3_select_wechat)
        listView.add(iv_pay3_select_alipay)
        listView.add(iv_pay3_select_balance)
        initPayGuahaoTopAdapter()
        // First load, with no coupon applied.
        userData("")
    }

    override fun onDestroy() {
        // Clears the pending tick from both handlers, because the runnable may be queued on either
        // one.
        handlerTime.removeCallbacks(updateRunnable)
        mHandler.removeCallbacks(updateRunnable)
        super.onDestroy()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        ll_pay3_address.setOnClickListener(this)
        rl_pay3_alipay.setOnClickListener(this)
        rl_pay3_wechat.setOnClickListener(this)
        rl_pay3_balance.setOnClickListener(this)
        tv_pay3_pay.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Drops clicks that Util.isFastClick rejects, so repeated taps do not start several
        // payments.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.rl_pay3_wechat -> {  //微信支付
                setSelectImageView(iv_pay3_select_wechat)
            }
            R.id.rl_pay3_alipay -> {  //支付宝支付
                setSelectImageView(iv_pay3_select_alipay)
            }
            R.id.rl_pay3_balance -> {  //余额支付
                // The total only contains "¥" once the info has loaded, so before that a tap on
                // balance does nothing.
                if (tv_pay3_total.text.toString().contains("¥")) {
                    // With the total shown as "¥ 12.5", the part after "¥" parses to 12.5; if no
                    // card balance has arrived yet, or 12.5 is more than the balance, the tap is
                    // refused.
                    if (!this::balance.isInitialized || tv_pay3_total.text.toString().split("¥")[1].toDouble() > balance.total_money) {
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                        return
                    }
                    setSelectImageView(iv_pay3_select_balance)
                }
            }

            R.id.tv_pay3_pay -> {  //立即支付
                // Once the countdown reaches zero, tapping pay only shows the timeout dialog.
                if (mCountdownTime > 0) {
                    if (mIsSelectWechat) {
                        if (mWxapi.isWXAppInstalled) {
                            payOrder(mIuid, "weixin_app_user")
                        } else {
                            ToastUtils.showShort("您还未安装微信客户端！")
                        }
                    } else if (mIsSelectAlipay) {
                        payOrder(mIuid, "alipay_app")
                    } else if (mIsSelectBalance) {
                        payOrder(mIuid, "card")
                    }
                } else {
                    showDialog()
                }
            }
        }
    }

    // Runs on the main thread and receives the Alipay result from the worker thread in alipay() as
    // a message with what = 1 and a result map.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val map = msg.obj as Map<String, String>
                val mPayResult = PayResult(map)
                LogUtils.i("Pay", "Pay:" + mPayResult.result)
                // Only the result status "9000" counts as success; any other status shows the
                // failure toast.
                if (mPayResult.resultStatus == "9000") {
                    ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
                    ActivityUtils.finishOtherActivities(MainActivity::class.java)
                } else {
                    ToastUtils.showShort("支付失败！")
                }
            }
        }
    }

    private fun initPayGuahaoTopAdapter() {
        mPayGuahaoTopAdapter = PayGuahaoTopAdapter(R.layout.item_payguahao_layout, lineList)
        rv_item_guahao.adapter = mPayGuahaoTopAdapter
    }

    /**
     * 选择
     */
    private fun setSelectImageView(view: AppCompatImageView) {
        // Only the tapped icon ends up selected and the others are cleared.
        listView.forEach {
            it.isSelected = it == view
        }
        when (view) {
            iv_pay3_select_wechat -> {
                mIsSelectWechat = true
                mIsSelectAlipay = false
                mIsSelectBalance = false
            }
            iv_pay3_select_alipay -> {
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

    /**
     * 支付成功界面销毁
     */
    @BusUtils.Bus(tag = "pay_success", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        // Runs the same success navigation as card and Alipay payments when a "pay_success" event
        // is posted.
        ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
        ActivityUtils.finishOtherActivities(MainActivity::class.java)
    }

    // Requests the payment info for mIuid with the given coupon id, where an empty id means no
    // coupon, and refreshes the countdown, rows, balance, coupon and total from the response.
    private fun userData(coupon_id: String) {
        val model = PayInfoModel()
        model.id = mIuid.orEmpty()
        model.coupon_id = coupon_id
        mPayVm.guaHaopayInfo(JSON.toJSONString(model)) {
            isTag = false
            it?.run {
                if (time_out_second > 0) {
                    mCountdownTime = time_out_second
                    // only one countdown chain may run at a time
                    handlerTime.removeCallbacks(updateRunnable)
                    mHandler.removeCallbacks(updateRunnable)
                    // Posting at once runs the first decrement straight away, so a 600-second
                    // timeout first shows "9分59秒".
                    handlerTime.post(updateRunnable)
                    line?.let { setLineInfo(it) }
                    card?.let { setBalance(it) }
                    coupon?.let { setCoupon(it) }
                    totalMoney = this.total_money
                    tv_guahao_all.text = totalMoney.toString()
                    // A zero total can only be settled from the balance, so the other channels are
                    // hidden and balance is selected.
                    if (totalMoney <= 0.00) {
                        rl_pay3_wechat.visibility = View.GONE
                        rl_pay3_alipay.visibility = View.GONE
                        setSelectImageView(iv_pay3_select_balance)
                    } else {
                        rl_pay3_wechat.visibility = View.VISIBLE
                        rl_pay3_alipay.visibility = View.VISIBLE
                    }
                    tv_pay3_total.text = Html.fromHtml("<font color='#333333'>合计 :  </font><font color='#ff0000'>¥ $totalMoney</font>")
                } else {
                    // A response without a positive timeout blocks payment; tapping pay then shows
                    // the timeout dialog.
                    mCountdownTime = 0
                }
            }
        }
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("支付已超时，请重新预约")
        builder.setNegativeButton("确定") { _, _ ->
        }
        builder.show()
    }

    private fun setLineInfo(line: ArrayList<KeyValuePairModel>) {
        // An empty list leaves the previous rows in place.
        if (line.isNotEmpty()) {
            if (lineList.size > 0) {
                lineList.clear()
            }
            lineList.addAll(line)
            mPayGuahaoTopAdapter.notifyDataSetChanged()
        }
    }

    // Set only when the response includes a card; onClick checks isInitialized before comparing
    // the total with it.
    private lateinit var balance: Balance
    private fun setBalance(balance: Balance) {
        this.balance = balance
        tv_balance.text = "(￥" + balance.total_money.toString() + ")"
    }

    private fun setCoupon(coupon: CouponModel) {
        if (coupon.title != null) {
            tv_confirm_coupon_count.text = coupon.title
        }
        // The dialog gets the current selectCouponIndex; the user's choice comes back through the
        // "select_coupon" and "select_coupon_index" bus events.
        ll_pay_confirm_coupon.setOnClickListener {
            val dialog = BottomCouponDialog(this)
            dialog.builder(ArrayList(coupon.list.orEmpty()), selectCouponIndex)
            dialog.show()
        }
    }

    /**
     * 优惠券 (选择)
     */
    @BusUtils.Bus(tag = "select_coupon", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(couponBean: CouponBean?) {
        couponBean?.run {
            // A coupon with a null IUID throws here; otherwise the info is reloaded with that
            // coupon applied.
            couponId = IUID!!
            not_use_coupon_flag = 0
            userData(couponId)
        }
    }

    @BusUtils.Bus(tag = "select_coupon_index", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(index: Int) {
        this.selectCouponIndex = index

        // Only index -1 (no coupon) triggers a reload here; other indexes are only remembered, and
        // the reload for them comes from the "select_coupon" event.
        if (this.selectCouponIndex == -1) {
            couponId = ""
            not_use_coupon_flag = 1
            userData(couponId)
        }
    }

    /**
     * 支付调用
     */
    private fun payOrder(iuid: String?, channel: String) {
        val model = PayModel()
        model.channel = channel
        model.id = iuid.orEmpty()
        model.type = mType

        mPayVm.run {
            PostPay(JSON.toJSONString(model)) {
                when {
                    it.code == 1 -> when (channel) {
                        "card" -> {
                            ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
                            ActivityUtils.finishOtherActivities(MainActivity::class.java)
                        }
                        "weixin_app_user" -> if (it.data!!.isNotEmpty()) {
                            val response = JSON.parseObject(it.data)
                            wechatPay(response)
                        }
                        "alipay_app" -> it.data?.let { data -> alipay(data) }
                    }

                    // Reached only when the code is not 1.
                    !it.msg.isNullOrEmpty() -> ToastUtils.showShort(it.msg)
                    else -> ToastUtils.showShort("支付失败，请稍后重试")
                }
            }
        }
    }

    /**
     * 调起微信支付
     */
    private fun wechatPay(body: JSONObject) {
        // Each field comes from the server's JSON; packageValue is the fixed value the WeChat SDK
        // expects for app payments.
        val req = PayReq()
        req.appId = body.getString("appid")
        req.partnerId = body.getString("partnerid")
        req.prepayId = body.getString("prepayid")
        req.packageValue = "Sign=WXPay"
        req.nonceStr = body.getString("noncestr")
        req.timeStamp = body.getString("timestamp")
        req.sign = body.getString("sign")
        mWxapi.sendReq(req)
    }

    /**
     * 调起支付宝支付
     */
    private fun alipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands the result
        // to mHandler.
        Thread {
            val alipay = PayTask(this@PayGuaHaoActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }

}
