/*
 * Shows an order's payment screen and pays it through WeChat, Alipay or the stored balance.
 * initData registers the WeChat API, collects the three selection icons and loads the order
 * through myOrderPay, which fills in the address, product list, balance and amount texts. Clicks
 * switch which of the three mIsSelect flags is true through setSelectImageView, and the submit
 * button sends the chosen channel to payOrder. Each channel ends differently: balance right after
 * the server reply, WeChat by handing a signed request to the WeChat app, and Alipay through a
 * worker thread whose result comes back through mHandler.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.adapter.OrderProductAdapter
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Address
import com.gallarix.user.model.Balance
import com.gallarix.user.model.OrderProduct
import com.gallarix.user.model.PayModel
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.PayViewModel
import com.gallarix.user.viewmodel.ShopViewModel
import com.gallarix.user.viewmodel.TalkViewModel

@BindEventBus
class PayActivity : BaseActivity(R.layout.activity_pay), View.OnClickListener {

    /**
     * Order id, read from the "iuid" intent extra by the ARouter injector; it is sent with both
     * the pay-info request and the pay request.
     */
    @JvmField
    var mIuid = ""

    /**
     * Order type, read from the "type" extra; it is sent with the pay request and passed on to the
     * success screen.
     */
    @JvmField
    var mType = ""

    private val mTalkVm by lazy { ViewModelProviders.of(this).get(TalkViewModel::class.java) }

    private val mPayVm by lazy { ViewModelProviders.of(this).get(PayViewModel::class.java) }

    private val mShopVm by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }

    //微信API
    private lateinit var mWxapi: IWXAPI

    //是否选择了微信支付
    private var mIsSelectWechat = true

    //是否选择了支付宝支付
    private var mIsSelectAlipay: Boolean = false

    //是否选择了余额支付
    private var mIsSelectBalance: Boolean = false

    /**
     * Products parsed from the order's "result" array in myOrderPay.
     */
    private var mOrderProductList: List<OrderProduct> = listOf()

    /**
     * Deposit from first_money_all. Zero means the full total is shown as due; otherwise this
     * deposit is shown as the amount to pay, with totalMoney minus it as the remainder.
     */
    private var mFirstPrice = 0.0
    /**
     * Order total from all_money. It is kept in a field, with mFirstPrice, so onActivityResult can
     * redraw the amount texts after an address change.
     */
    private var totalMoney = 0.0

    /**
     * The three selection icons, in the order wechat, alipay, balance; setSelectImageView marks
     * exactly one of them.
     */
    private lateinit var listView: ArrayList<AppCompatImageView>
    /**
     * Set only when the pay info contains a card entry, so the balance click checks isInitialized
     * before reading it.
     */
    private lateinit var balance: Balance

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).autoStatusBarDarkModeEnable(true, 0.2f).fitsSystemWindows(true).keyboardEnable(true).init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "支付订单"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //微信支付注册API
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")

        listView = arrayListOf()

        listView.add(findViewById(R.id.iv_pay_select_wechat))
        listView.add(findViewById(R.id.iv_pay_select_alipay))
        listView.add(findViewById(R.id.iv_pay_select_balance))

        // WeChat starts selected to match the initial true of mIsSelectWechat; the other two icons
        // start unselected.
        findViewById<AppCompatImageView>(R.id.iv_pay_select_wechat).isSelected = mIsSelectWechat

        // Loads the order once. All amounts and the address shown come from this response until an
        // address is picked.
        myOrderPay(mIuid)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay_alipay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay_wechat).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay_balance).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay_submit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pay_address).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks are handled only when Util.isFastClick() returns true; otherwise the tap is
        // dropped.
        if (!Util.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.ll_pay_address -> {
                // Opens the address picker for a result with request code 50, which
                // onActivityResult matches to redraw the address.
                ARouter.getInstance().build("/app/AddressActivity").withBoolean("select", true).navigation(this, 50, LoginNavigationCallback())
            }
            //选择支付宝
            R.id.rl_pay_alipay -> {
                setSelectImageView(findViewById(R.id.iv_pay_select_alipay))
            }
            //选择微信
            R.id.rl_pay_wechat -> {
                setSelectImageView(findViewById(R.id.iv_pay_select_wechat))
            }

            R.id.rl_pay_balance -> {
                // Balance can be chosen only once tv_pay_money1 holds an amount with a ¥ sign, so
                // tapping before the order loads does nothing.
                if (findViewById<TextView>(R.id.tv_pay_money1).text.toString().isNotEmpty() && findViewById<TextView>(R.id.tv_pay_money1).text.toString().contains("¥")) {
                    // The amount is the text after the first ¥. For example, a shown 120 against a
                    // balance_money of 100 shows the toast and keeps the previous selection.
                    // Missing balance data is treated as not enough.
                    if (!::balance.isInitialized || findViewById<TextView>(R.id.tv_pay_money1).text.toString().split("¥")[1].toDouble() > balance.balance_money) {
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                        return
                    }
                    setSelectImageView(findViewById(R.id.iv_pay_select_balance))
                }
            }
            R.id.tv_pay_submit -> {
                // Only one flag is true at a time, so the first true branch picks the channel
                // string sent to the server.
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
            }

        }
    }


    /**
     * Selects the given icon and clears the other two, then sets the matching flag so exactly one
     * channel flag stays true. Any icon other than wechat or alipay counts as balance.
     */
    private fun setSelectImageView(view: AppCompatImageView) {
        for (m: AppCompatImageView in listView) {
            if (m == view) {
                m.isSelected = true
            } else {
                m.isSelected = false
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

    /**
     * Opens the success screen with the order type and closes this screen, the same steps as a
     * successful Alipay result.
     */
    fun onBusCome() {
        ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
        finish()
    }

    /**
     * Sends channel, order id and type as JSON. Only code 1 counts as success, and data then
     * carries a payload that depends on the channel.
     */
    private fun payOrder(iuid: String, channel: String) {
        val payModel = PayModel()
        payModel.channel = channel
        payModel.id = iuid
        payModel.type = mType
        LogUtils.e(channel)
        val payJson = JSON.toJSONString(payModel)
        mPayVm.PostPay(payJson, function = {
            if (it.code == 1) {
                when {
                    // Balance payment is complete once the server accepts it, so the success
                    // screen opens and every activity except MainActivity is closed.
                    channel == "card" -> {
                        ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
                        ActivityUtils.finishOtherActivities(MainActivity::class.java)
                    }
                    channel == "weixin_app_user" -> {
                        Log.e("it>>>>", it.toString())
                        // data holds the WeChat prepay fields as a JSON object; null or empty data
                        // does nothing.
                        if (it.data != null && it.data!!.isNotEmpty()) {
                            val body: JSONObject = JSON.parseObject(it.data)
                            wechatPay(body)
                        }
                    }
                    channel == "alipay_app" -> {
                        // data is the Alipay order string, passed unchanged to payV2; null skips
                        // the payment.
                        it.data?.apply { alipay(this) }
                    }
                }
            } else {
                // Falls back to a generic failure message when the server gives no msg.
                ToastUtils.showShort(if (it.msg != null && it.msg!!.isNotEmpty()) it.msg else "支付失败，请稍后重试")
            }
        })
    }

    /**
     * The reply is expected to hold an optional card object with the balance and an optional order
     * object holding the info totals, add_ress and the result product list. A null reply leaves
     * the screen unfilled.
     */
    private fun myOrderPay(iuid: String) {
        mPayVm.getPayInfo(iuid, function = {
            if (it != null) {
                //计算余额
                if (it.getString("card") != null) {
                    balance = JSON.parseObject(it.getString("card"), Balance::class.java)
                    if (balance != null) {
                        findViewById<TextView>(R.id.tv_pay_balance).text = "¥ ${balance.balance_money}"
                    }
                }
                //计算金额
                if (it.getString("order") != null) {
                    val order: JSONObject = JSONObject.parseObject(it.getString("order"))

                    val info: JSONObject = JSONObject.parseObject(order.getString("info"))
                    // getDoubleValue gives 0.0 when all_money is missing.
                    totalMoney = info.getDoubleValue("all_money")
                    val address: JSONObject? = JSON.parseObject(order.getString("add_ress"))
                    // Without an address only the name line changes, to a prompt, and the shipping
                    // text below falls back to its fixed value.
                    if (address != null) {
                        findViewById<TextView>(R.id.tv_pay_name1).text = "${address.getString("name")}\t\t\t\t\t\t${address.getString("phone")}"
                        findViewById<TextView>(R.id.tv_pay_address1).text = "${address.getString("province")}${address.getString("city")}${address.getString("zone")}${address.getString("the_add")}"
                    } else {
                        findViewById<TextView>(R.id.tv_pay_name1).text = "请选择收货地址"
                    }
                    mOrderProductList = JSON.parseArray(JSONObject.parseObject(it.getString("order")).getString("result"), OrderProduct::class.java)
                    val list = arrayListOf<OrderProduct>()
                    list.addAll(mOrderProductList)
                    val productAdapter = OrderProductAdapter(R.layout.item_confirm_product, list)
                    val decoration = HorizontalDividerItemDecoration.Builder(this)
                            .colorResId(R.color.colorTransparent)
                            .sizeResId(R.dimen.height_10)
                            .build()
                    findViewById<RecyclerView>(R.id.rv_order_product_list).addItemDecoration(decoration)
                    findViewById<RecyclerView>(R.id.rv_order_product_list).adapter = productAdapter

                    // Example: all_money 300 with first_money_all 100 shows 100 as the deposit and
                    // 200 as the remainder; first_money_all 0 shows the full 300 plus the shipping
                    // line.
                    mFirstPrice = info.getDoubleValue("first_money_all")
                    if (mFirstPrice == 0.0) {
                        findViewById<TextView>(R.id.tv_pay_money1).text = Html.fromHtml("<font color='#333333'>付款总金额 ：</font><font color='#ff0000'>¥ ${Util.getFormartPrice(totalMoney)}</font>")
                        // kuaidi_price is read as an integer. If it is zero, or there is no
                        // address, the fixed shipping text is shown.
                        findViewById<TextView>(R.id.tv_pay_money2).text = if (address == null || address.getIntValue("kuaidi_price").toDouble() == 0.0) "(含快递费用 ：￥ 10.0)" else "(含快递费用 ：${Util.getFormartPrice(address.getIntValue("kuaidi_price").toDouble())})"
                    } else {
                        findViewById<TextView>(R.id.tv_pay_money1).text = Html.fromHtml("<font color='#333333'>实付预付款 ：</font><font color='#ff0000'>¥ ${Util.getFormartPrice(mFirstPrice)}</font>")
                        findViewById<TextView>(R.id.tv_pay_money2).text = "尾款 ：¥ ${Util.getFormartPrice((totalMoney - mFirstPrice))}"
                    }
                }
            }
        })
    }

    /**
     * 开始进行微信支付的对接
     */
    private fun wechatPay(body: JSONObject) {
        Log.e("body>>>>", body.toString())
        val payReq = PayReq()
        payReq.appId = body.getString("appid")
        payReq.partnerId = body.getString("partnerid")
        payReq.prepayId = body.getString("prepayid")
        payReq.packageValue = "Sign=WXPay"
        payReq.nonceStr = body.getString("noncestr")
        payReq.timeStamp = body.getString("timestamp")
        payReq.sign = body.getString("sign")
        mWxapi.sendReq(payReq)
    }

    /**
     * 对接支付宝网关
     */
    private fun alipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // map to mHandler with what = 1.
        Thread {
            val alipay = PayTask(this) // 构造PayTask 对象
            val result = alipay.payV2(orderInfo, true) // 调用支付接口，获取支付结果
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }

    /**
     * Created while the activity is built on the main thread with that thread's Looper, so
     * handleMessage runs there and may navigate and update views.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // payV2 returns a map of result fields, which PayResult reads.
                val map = msg.obj as Map<String, String>
                val payResult = PayResult(map)
                LogUtils.i("Pay", "Pay:${payResult.result}")
                // 支付宝支付结果，9000 表示支付成功
                if (payResult.resultStatus == "9000") {
                    ARouter.getInstance().build("/app/SuccessActivity").withString("type", mType).navigation()
                    finish()
                } else {
                    ToastUtils.showShort("支付失败！")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //重新赋值地址
        if (resultCode == Activity.RESULT_OK && requestCode == 50 && data != null) {
            val address1 = JSON.parseObject(data.getStringExtra("address"), Address::class.java)
            findViewById<TextView>(R.id.tv_pay_name1).text = "${address1.name}\t\t\t\t\t\t${address1.phone}"
            findViewById<TextView>(R.id.tv_pay_address1).text = "${address1.province}${address1.city}${address1.zone}${address1.theAdd}"

            // Tells the server the order now uses this address; the empty callback ignores the
            // reply.
            mShopVm.updateOrderByAddress(address1.iUID, mIuid) {}

            // Redraws the amounts as myOrderPay does, but the shipping price now comes from the
            // newly chosen address.
            if (mFirstPrice == 0.0) {
                findViewById<TextView>(R.id.tv_pay_money1).text = Html.fromHtml("<font color='#333333'>合计金额 ：</font><font color='#ff0000'>¥ ${Util.getFormartPrice(totalMoney)}</font>")
                findViewById<TextView>(R.id.tv_pay_money2).text = if (address1.kuaidi_price == 0.0) "(含快递费用 ：¥ 10.0)" else "(含快递费用 ：${Util.getFormartPrice(address1.kuaidi_price)})"
            } else {
                findViewById<TextView>(R.id.tv_pay_money1).text = Html.fromHtml("<font color='#333333'>实付预付款 ：</font><font color='#ff0000'>¥ ${Util.getFormartPrice(mFirstPrice)}</font>")
                findViewById<TextView>(R.id.tv_pay_money2).text = "尾款 ：¥ ${Util.getFormartPrice((totalMoney - mFirstPrice))}"
                if (mFirstPrice <= 0.0) {
                    findViewById<RelativeLayout>(R.id.rl_pay_wechat).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_pay_alipay).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_pay_wechat).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_pay_alipay).visibility = View.VISIBLE
                }
            }
        }
    }
}
