/*
 * Runs the checkout screen for a prescription order: it asks AskViewModel for the price breakdown,
 * shows the address, charge lines, optional services, card balance and coupon, and then submits
 * payment through PayViewModel by WeChat, Alipay or balance. Each change to the address, coupon or
 * an optional service calls userData again with the activity's current fields, and its callback
 * repaints the page and sets a new total. Three boolean flags record the payment method, and
 * setSelectImageView keeps exactly one of them true. A successful payment can arrive through the
 * balance response, the Alipay handler or the "pay_success" bus event, and each of these opens the
 * success route and finishes every activity except MainActivity.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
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
import com.alibaba.android.arouter.facade.annotation.Autowired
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
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Address
import com.gallarix.user.model.Balance
import com.gallarix.user.model.CouponBean
import com.gallarix.user.model.CouponModel
import com.gallarix.user.model.KeyValuePairModel
import com.gallarix.user.model.PayInfoModel
import com.gallarix.user.model.PayModel
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.BottomCouponDialog
import com.gallarix.user.viewmodel.AskViewModel
import com.gallarix.user.viewmodel.PayViewModel
import kotlinx.android.synthetic.main.activity_payprescription.*

@BindEventBus
class PayPrescriptionActivity : BaseActivity(R.layout.activity_payprescription),
    View.OnClickListener {
    // Both view models are created lazily and scoped to this activity: mPayVm submits the payment
    // and mAskVm fetches the price information.
    private val mPayVm by lazy { ViewModelProviders.of(this).get(PayViewModel::class.java) }
    private val mAskVm by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }
    // Sent as the payment type in payOrder and passed as "type" to the success screen on every
    // success path.
    private val mType = "drug"
    // WeChat is the default method, which matches the icon that initData marks selected.
    private var mIsSelectWechat = true
    private var mIsSelectAlipay = false
    private var mIsSelectBalance = false
    // Created in initData. The pay branch of onClick reads it, so that branch depends on initData
    // having run first.
    private lateinit var mWxapi: IWXAPI
    // Stays empty until the address picker returns a result, and is sent to the server as
    // add_iuid.
    private var mAddressId = ""
    // Injected by ARouter under the key "iuid". It is used as askdrugheadid for pricing and as the
    // order id for payment.
    @Autowired(name = "iuid")
    @JvmField
    var mIuid = ""
    // An empty couponId goes with not_use_coupon_flag = 1, and a set couponId goes with 0. The
    // coupon bus handlers keep the two in step.
    var couponId: String = ""
    // Holds the total from the latest pricing response only, and is overwritten on every callback.
    private var totalMoney: Double = 0.0
    var couponMoney: Double = 0.0
    var couponUseCount: Int = 0
    private var line: ArrayList<KeyValuePairModel>? = null
    private var extendServer: ArrayList<KeyValuePairModel>? = null
    private lateinit var addInfo: KeyValuePairModel
    // Set only when a response carries a card entry. The balance click checks isInitialized before
    // it reads this.
    private lateinit var balance: Balance
    // The three selector icons, in the order WeChat, Alipay, balance. setSelectImageView walks
    // this list.
    private lateinit var listView: ArrayList<AppCompatImageView>
    // Both flags are 0 or 1. Clicks toggle them, setExtendServerLayout overwrites them with the
    // server's flags, and they are reset to 0 when the address changes.
    private var expressFastFlag = 0
    private var fryFlag = 0
    private var coupon: CouponModel? = null
    // The coupon index passed to the dialog so it can preselect an entry. A value of -1 means no
    // coupon is chosen.
    private var selectCouponIndex = -1
    // Starts at 1, so the first request asks for no coupon.
    private var not_use_coupon_flag = 1
    // The first price request is sent without the express/decoction flags
    private var isTag = true

    // Sets up the immersive status bar in the primary colour and makes the layout fit the system
    // windows and the soft keyboard.
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        // A ViewStub can be inflated only once, so initTitle must not run a second time on the
        // same layout.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.pay)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    // Prepares WeChat and the selector list, then sends the first pricing request with no address,
    // no coupon and both flags at 0. Because isTag is still true, the flags are left out of that
    // request.
    override fun initData(savedInstanceState: Bundle?) {
        // The app must be registered with this API object before isWXAppInstalled or sendReq are
        // used.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")
        listView = ArrayList()
        listView.add(findViewById(R.id.iv_pay3_select_wechat))
        listView.add(findViewById(R.id.iv_pay3_select_alipay))
        listView.add(findViewById(R.id.iv_pay3_select_balance))
        findViewById<AppCompatImageView>(R.id.iv_pay3_select_wechat).isSelected = true
        userData(
            mIuid,
            mAddressId,
            couponId,
            expressFastFlag,
            fryFlag,
            not_use_coupon_flag
        )
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pay3_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay3_alipay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay3_wechat).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay3_balance).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay3_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_city_express).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_service_charge).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks that Util.isFastClick rejects are dropped before any branch runs.
        if (!Util.isFastClick())
            return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            // Request code 50 is the value onActivityResult checks when the chosen address comes
            // back.
            R.id.ll_pay3_address -> ARouter.getInstance().build("/app/AddressActivity")
                .withBoolean("select", true)
                .navigation(this, 50, LoginNavigationCallback())
            R.id.rl_pay3_wechat -> setSelectImageView(findViewById(R.id.iv_pay3_select_wechat))
            R.id.rl_pay3_alipay -> setSelectImageView(findViewById(R.id.iv_pay3_select_alipay))
            R.id.rl_pay3_balance -> {
                // Reads the amount back from the rendered total. For "合计 :  ¥ 12.5", splitting on
                // "¥" gives " 12.5", which parses to 12.5. Before the first response there is no
                // "¥" in the text, so the click does nothing.
                if (findViewById<TextView>(R.id.tv_pay3_total).text.contains("¥")) {
                    val money =
                        findViewById<TextView>(R.id.tv_pay3_total).text.split("¥")[1].toDouble()
                    // The selection stays as it was when no card data arrived or when the amount
                    // is above balance_money.
                    if (!::balance.isInitialized || money > balance.balance_money) {
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                        return
                    }
                    setSelectImageView(findViewById(R.id.iv_pay3_select_balance))
                }
            }
            // Dispatches on whichever flag is set. WeChat also requires the client to be
            // installed; if it is not, only a toast appears.
            R.id.tv_pay3_pay -> when {
                mIsSelectWechat -> if (mWxapi.isWXAppInstalled)
                    payOrder(mIuid, "weixin_app_user")
                else
                    ToastUtils.showShort("您还未安装微信客户端！")
                mIsSelectAlipay -> payOrder(mIuid, "alipay_app")
                mIsSelectBalance -> payOrder(mIuid, "card")
            }
            R.id.rl_city_express -> {
                // Flips the express icon and flag, then reprices. After the first response isTag
                // is false, so the new flag is sent.
                findViewById<AppCompatImageView>(R.id.iv_city_express2).isSelected =
                    !findViewById<AppCompatImageView>(R.id.iv_city_express2).isSelected
                expressFastFlag = if (expressFastFlag != 1) {
                    1
                } else {
                    0
                }
                userData(mIuid, mAddressId, couponId, expressFastFlag, fryFlag, not_use_coupon_flag)

            }
            R.id.rl_service_charge -> {
                // Flips the icon that setExtendServerLayout ties to the "fry" entry, toggles
                // fryFlag and reprices.
                findViewById<AppCompatImageView>(R.id.iv_pay3_select_city_express).isSelected =
                    !findViewById<AppCompatImageView>(R.id.iv_pay3_select_city_express).isSelected
                fryFlag = if (fryFlag != 1) {
                    1
                } else {
                    0
                }
                userData(mIuid, mAddressId, couponId, expressFastFlag, fryFlag, not_use_coupon_flag)

            }
        }
    }

    // Marks only the given icon as selected and sets the matching flag. Any icon other than the
    // WeChat and Alipay ones counts as balance.
    private fun setSelectImageView(view: AppCompatImageView) {
        listView.forEach {
            it.isSelected = it == view
        }
        when {
            view == findViewById<AppCompatImageView>(R.id.iv_pay3_select_wechat) -> {
                mIsSelectWechat = true
                mIsSelectAlipay = false
                mIsSelectBalance = false
            }
            view == findViewById<AppCompatImageView>(R.id.iv_pay3_select_alipay) -> {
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

    // Handles the "pay_success" bus tag on the main thread. It does the same navigation as the
    // other success paths.
    @BusUtils.Bus(tag = "pay_success", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        ARouter.getInstance()
            .build("/app/SuccessActivity")
            .withString("type", mType)
            .navigation()
        ActivityUtils.finishOtherActivities(MainActivity::class.java)
    }

    // Builds the pricing request from the arguments: drug_id goes into askdrugheadid and
    // address_id into add_iuid. In the callback, a null section leaves its earlier UI unchanged,
    // except the address, which falls back to the "no address" view.
    private fun userData(
        drug_id: String,
        address_id: String,
        coupon_id: String,
        express_fast_flag: Int,
        fry_flag: Int,
        not_use_coupon_flag: Int
    ) {
        val payModel = PayInfoModel()
        payModel.add_iuid = address_id
        payModel.askdrugheadid = drug_id
        payModel.coupon_id = coupon_id
        payModel.not_use_coupon_flag = not_use_coupon_flag
        // The express and decoction flags are attached only once a response has arrived.
        if (!isTag) {
            payModel.express_fast_flag = express_fast_flag.toString()
            payModel.fry_flag = fry_flag.toString()
        }
        mAskVm.payInfo(JSON.toJSONString(payModel)) {
            // isTag is cleared inside the callback, so a request sent before the first answer also
            // omits the flags.
            isTag = false
            if (it.add_info != null) {
                setAddressInfo(it.add_info)
            } else {
                tv_noaddress.visibility = View.VISIBLE
                ll_address.visibility = View.GONE
            }
            if (it.line != null)
                setLineInfo(it.line)
            if (it.extend_server != null)
                setExtendServer(it.extend_server)
            if (it.card != null)
                setBalance(it.card)
            if (it.coupon != null)
                setCoupon(it.coupon)
            totalMoney = it.total_money
            // A zero or negative total hides the WeChat and Alipay rows and selects balance.
            if (totalMoney <= 0) {
                rl_pay3_wechat.visibility = View.GONE
                rl_pay3_alipay.visibility = View.GONE
                setSelectImageView(findViewById(R.id.iv_pay3_select_balance))
            } else {
                rl_pay3_wechat.visibility = View.VISIBLE
                rl_pay3_alipay.visibility = View.VISIBLE
            }
            // Renders the total as HTML with "¥ " before the number. The balance click parses this
            // text back, so the symbol must stay in it.
            tv_pay3_total.text = Html.fromHtml("<font color='#333333'>合计 :  </font>" + "<font color='#ff0000'>¥ $totalMoney</font>")
        }
    }

    // An address flag of -1 hides the whole address row. Otherwise an empty name shows the
    // no-address prompt, and a present name shows the name and the address value.
    private fun setAddressInfo(add_Info: KeyValuePairModel) {
        this.addInfo = add_Info
        if (addInfo != null) {
            if (add_Info.flag != -1) {
                findViewById<LinearLayout>(R.id.ll_pay3_address).visibility = View.VISIBLE
                if (addInfo.name != null && addInfo.name != "") {
                    findViewById<TextView>(R.id.tv_pay3_name).text =
                        addInfo.name
                    findViewById<TextView>(R.id.tv_pay3_address).text =
                        addInfo.value
                    findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_noaddress).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_noaddress).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_pay3_address).visibility = View.GONE
            }
        }
    }

    // Entries are read by position: 0 is the prescription total, 1 medical services, 2 the
    // decoction charge and 3 freight. Rows past the list size are hidden, and an empty name or
    // value keeps the layout's existing text. An empty list changes nothing.
    private fun setLineInfo(lineInfo: ArrayList<KeyValuePairModel>) {
        if (lineInfo.size > 0) {
            if (!lineInfo[0].name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_total_amount_prescriptions).text =
                    lineInfo[0].name
            }
            if (!lineInfo[0].value.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_total).text =
                    lineInfo[0].value
            }
            if (lineInfo.size > 1) {
                if (lineInfo[1] != null) {
                    if (!lineInfo[1].name.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_medical_services).text =
                            lineInfo[1].name
                    }
                    if (!lineInfo[1].value.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_medical_services_money).text =
                            lineInfo[1].value
                    }
                    rl_pay3_medical_services.visibility = View.VISIBLE
                } else {
                    rl_pay3_medical_services.visibility = View.GONE
                }
            } else {
                rl_pay3_medical_services.visibility = View.GONE
            }
            if (lineInfo.size > 2) {
                if (lineInfo[2] != null) {
                    if (!lineInfo[2].name.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_service_charge_decocting).text =
                            lineInfo[2].name
                    }
                    if (!lineInfo[2].value.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_service_charge).text =
                            lineInfo[2].value
                    }
                    rl_service_charge_decocting.visibility = View.VISIBLE
                } else {
                    rl_service_charge_decocting.visibility = View.GONE
                }
            } else {
                rl_service_charge_decocting.visibility = View.GONE
            }
            if (lineInfo.size > 3) {
                if (lineInfo[3] != null) {
                    if (!lineInfo[3].name.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_pay3_freight_charges).text =
                            lineInfo[3].name
                    }
                    if (!lineInfo[3].value.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_freight_charges).text =
                            lineInfo[3].value
                    }
                    rl_pay3_freight_charges.visibility = View.VISIBLE
                } else {
                    rl_pay3_freight_charges.visibility = View.GONE
                }
            } else {
                rl_pay3_freight_charges.visibility = View.GONE
            }
        }
    }

    private fun setExtendServer(extendServer: ArrayList<KeyValuePairModel>) {
        // Entries are matched by value, "fry" or "exp". With two or more entries nothing is
        // hidden, and only the matching rows are shown. With exactly one entry, for example "exp",
        // the express row is shown and the decoction row is hidden.
        if (extendServer.size > 0) {
            if (extendServer.size > 1) {
                extendServer.forEach {
                    if (it.value == "fry") {
                        setExtendServerLayout(it)
                    }
                    if (it.value == "exp") {
                        setExtendServerLayout(it)
                    }
                }
            } else {
                extendServer.forEach {
                    if (it.value == "fry") {
                        setExtendServerLayout(it)
                    } else {
                        rl_service_charge.visibility = View.GONE
                    }
                    if (it.value == "exp") {
                        setExtendServerLayout(it)
                    } else {
                        rl_city_express.visibility = View.GONE
                    }
                }
            }
        } else {
            // With no services, both rows are hidden and both flags are zeroed, so later requests
            // do not ask for them.
            rl_service_charge.visibility = View.GONE
            rl_city_express.visibility = View.GONE
            fryFlag = 0
            expressFastFlag = 0
        }
    }

    // The server's flag sets both the icon and the local flag, so each response overrides the
    // user's earlier toggles.
    private fun setExtendServerLayout(bean: KeyValuePairModel) {
        if (bean.value == "fry") {
            findViewById<AppCompatImageView>(R.id.iv_pay3_select_city_express).isSelected =
                bean.flag == 1

            findViewById<TextView>(R.id.tv_service_charge2).text = bean.name
            fryFlag = bean.flag
            rl_service_charge.visibility = View.VISIBLE
        } else if (bean.value == "exp") {
            findViewById<AppCompatImageView>(R.id.iv_city_express2).isSelected = bean.flag == 1
            findViewById<TextView>(R.id.tv_city_express).text = bean.name
            expressFastFlag = bean.flag
            rl_city_express.visibility = View.VISIBLE
        }
    }

    // Stores the balance for the balance-click check and shows total_money in brackets.
    private fun setBalance(balance: Balance) {
        this.balance = balance
        findViewById<TextView>(R.id.tv_balance).text = "(￥" + balance.total_money.toString() + ")"
    }

    // Shows the coupon title when there is one, and replaces the click listener on every response.
    // The dialog gets a copy of the coupon list, or an empty list when coupon is null, along with
    // the current index.
    private fun setCoupon(coupon: CouponModel?) {
        val list = ArrayList<CouponBean>()
        coupon?.let {
            if (coupon.title != null)
                findViewById<TextView>(R.id.tv_confirm_coupon_count).text = coupon.title
        }
        findViewById<LinearLayout>(R.id.ll_pay_confirm_coupon).setOnClickListener {
            BottomCouponDialog(this).run {
                builder(ArrayList(coupon?.list.orEmpty()), selectCouponIndex)
                show()
            }
        }
    }

    // Applies the chosen coupon and reprices. The !! throws if the bean has no IUID.
    @BusUtils.Bus(tag = "select_coupon", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(couponBean: CouponBean?) {
        if (couponBean != null) {
            couponId = couponBean.IUID!!
            not_use_coupon_flag = 0
            userData(mIuid, mAddressId, couponId, expressFastFlag, fryFlag, not_use_coupon_flag)
        }
    }

    // Records the dialog index. Only -1 clears the coupon and reprices; any other index is just
    // stored, and repricing waits for the "select_coupon" event.
    @BusUtils.Bus(tag = "select_coupon_index", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(index: Int) {
        selectCouponIndex = index
        if (index == -1) {
            couponId = ""
            not_use_coupon_flag = 1
            userData(mIuid, mAddressId, couponId, expressFastFlag, fryFlag, not_use_coupon_flag)
        }
    }

    // Receives the Alipay result posted from the payment thread
    private val mHandler = @SuppressLint("HandlerLeak")
    // Created while the activity is being built, so it runs on the main looper and lets the Alipay
    // thread hand its result to the UI.
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A what value of 1 matches the message that alipay() posts.
            if (msg.what == 1) {
                val payResult = PayResult(msg.obj as Map<String, String>)
                val result = payResult.result
                var resultStatus = payResult.resultStatus
                LogUtils.i("Pay", "Pay:$result")
                // Only resultStatus "9000" opens the success screen, and it returns before the
                // toast. Any other status is replaced with the failure text that the toast then
                // shows.
                resultStatus = when (resultStatus) {
                    "9000" -> {
                        ARouter.getInstance()
                            .build("/app/SuccessActivity")
                            .withString("type", mType)
                            .navigation()
                        ActivityUtils.finishOtherActivities(MainActivity::class.java)
                        return
                    }
                    else -> "支付失败！"
                }
                ToastUtils.showShort(resultStatus)
            }
        }
    }

    // Posts the order id, channel and type. A response code of 1 leads to the channel-specific
    // step. Any other code shows the server's msg, or a fixed fallback when msg is empty.
    private fun payOrder(iuid: String, channel: String) {
        val payModel = PayModel()
        payModel.channel = channel
        payModel.id = iuid
        payModel.type = mType
        mPayVm.PostPay(JSON.toJSONString(payModel)) {
            when (it.code) {
                1 -> {
                    when (channel) {
                        "alipay_app" -> {
                            // Starts Alipay only when the server returned order data.
                            it.data?.let { it1 -> alipay(it1) }
                        }
                        "weixin_app_user" -> {
                            // The WeChat data must be a JSON object holding the fields that
                            // wechatPay reads.
                            if (it.data.isNullOrEmpty().not()) wechatPay(JSON.parseObject(it.data))
                        }
                        "card" -> {
                            // A balance payment is complete once the server accepts it, so the app
                            // goes straight to the success screen.
                            ARouter.getInstance()
                                .build("/app/SuccessActivity")
                                .withString("type", mType)
                                .navigation()
                            ActivityUtils.finishOtherActivities(MainActivity::class.java)
                        }
                    }
                }
                else -> ToastUtils.showShort(if (it.msg.isNullOrEmpty().not()) it.msg else "支付失败，请稍后重试")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address picker returns Address JSON under "address", and its iUID becomes the
        // address id. Both flags are reset before repricing so the server can send fresh ones.
        if (resultCode == Activity.RESULT_OK && requestCode == 50 && data != null) {
            mAddressId = JSON.parseObject(
                data.getStringExtra("address"),
                Address::class.java
            ).iUID
            fryFlag = 0
            expressFastFlag = 0
            userData(mIuid, mAddressId, couponId, expressFastFlag, fryFlag, not_use_coupon_flag)
        }
    }

    // Fills a PayReq from the server's JSON with a fixed packageValue and hands it to the WeChat
    // client. This method does not read the payment outcome.
    private fun wechatPay(body: JSONObject) {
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

    // payV2 blocks until Alipay finishes, so it runs on a new thread. The result map is posted to
    // mHandler with what set to 1.
    private fun alipay(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
