/*
 * Shows an unpaid consultation order, lets the user pick a coupon and one of three payment
 * channels, and pays it. initData builds the agreement link and calls getAskHeadId, whose callback
 * fills in the doctor, illness images, balance and coupon, then calls setAllMoney to show the
 * total. The public onBusCome overloads are called with a chosen coupon or dialog index and update
 * couponMoney and couponId, then redraw the total. Pressing pay first submits couponId through
 * updateAskByCounponId. payOrder then posts the channel and hands the reply to the WeChat request
 * or the Alipay thread and mHandler, or goes straight to the success page for balance.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.Button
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
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.adapter.PayInquiryAdapter
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.Balance
import com.gallarix.user.model.CouponBean
import com.gallarix.user.model.CouponModel
import com.gallarix.user.model.PayModel
import com.gallarix.user.model.VoiceCallModel
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.BottomCouponDialog
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.AskViewModel
import com.gallarix.user.viewmodel.PayViewModel

@BindEventBus
class PayInquiryActivity : BaseActivity(R.layout.activity_payinquiry), View.OnClickListener {

    /**
     * Order id, filled from the "id" intent extra by the injector. It is used both to load the
     * order and to pay it.
     */
    @JvmField
    var mIuid = ""

    /**
     * Passed on unchanged as "type" to the success page and as PayModel.type.
     */
    @JvmField
    var mType = ""

    private val mAskVm: AskViewModel by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }
    private val mPayVm: PayViewModel by lazy { ViewModelProviders.of(this).get(PayViewModel::class.java) }

    private lateinit var mAdapter: PayInquiryAdapter
    private val mImageList = ArrayList<String>()

    /**
     * Exactly one of these three flags is true at a time; setSelectImageView keeps that rule.
     * WeChat is the default, matching the image selected in initData.
     */
    private var mIsSelectWechat = true
    private var mIsSelectAlipay = false
    private var mIsSelectBalance = false

    /**
     * Set only when the order response has a "card" field, so every read first checks
     * isInitialized.
     */
    private lateinit var balance: Balance

    private val mAskUrl = ApiServices.baseUrl + "/index/gethtml?IUID=ask"

    /**
     * Holds the three channel check images. It must be filled before any call to
     * setSelectImageView, which the order callback can trigger through setAllMoney.
     */
    private lateinit var listView: ArrayList<AppCompatImageView>

    private lateinit var mWxapi: IWXAPI

    /**
     * When this is 1 or 2, the order callback builds voiceCallModelData.
     */
    @JvmField
    var mAskType: Int = 0

    private lateinit var voiceCallModel: VoiceCallModel

    /**
     * JSON of voiceCallModel, or an empty string unless mAskType is 1 or 2. The success page
     * receives it as "multimediadata".
     */
    var voiceCallModelData = ""

    /**
     * The total shown is allMoney - couponMoney. For example, a doctor_money of 50.0 with a 20.0
     * coupon leaves 30.0 due.
     */
    private var allMoney: Double = 0.0//医生订单总金额
    var couponMoney: Double = 0.0//优惠券可以优惠多少金额

    /**
     * Sent to the server before every payment. Receiving index -1 clears it back to an empty
     * string.
     */
    var couponId: String = ""//优惠券id
    var couponUseCount: Int = 0//用户可用优惠券数量

    /**
     * 用于选择优惠券弹窗标记位
     * -1不可选，不需要使用优惠券
     * 收到选中优惠券回调修改为某一张优惠券index
     */
    private var selectCouponIndex = -1

    override fun initImmersionBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarColor(R.color.colorPrimary)
        bar.autoStatusBarDarkModeEnable(true, 0.2f)
        bar.fitsSystemWindows(true)
        bar.keyboardEnable(true)

        bar.init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.pay)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The same API object later answers isWXAppInstalled and sends the payment request.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")

        listView = ArrayList()
        listView.add(findViewById(R.id.iv_payinquiry_wechat))
        listView.add(findViewById(R.id.iv_payinquiry_alipay))
        listView.add(findViewById(R.id.iv_payinquiry_balance))

        initAdapter()

        findViewById<AppCompatImageView>(R.id.iv_payinquiry_wechat).isSelected = mIsSelectWechat
        // The agreement check starts ticked. Each later tap toggles it together with the pay
        // button's enabled state.
        findViewById<AppCompatImageView>(R.id.iv_payinquiry_check).isSelected = true

        val agreement = resources.getString(R.string.read_inquiry_protocol)
        val sb = SpannableString(agreement)

        // The last 11 characters of the agreement string become the link, so the string must be at
        // least 11 characters long or the span offsets go negative.
        sb.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {

                        ARouter.getInstance().build("/app/Web1Activity")
                                .withString("url", mAskUrl)
                                .withString("Type_title", "安医在线问诊协议")
                                .withInt("type", 0)
                                .navigation()

                    }
                },
                agreement.length - 11,
                agreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Text before the link is dark, and the link part gets the primary colour.
        sb.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_black3)), 0, agreement.length - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        sb.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), agreement.length - 11, agreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_payinquiry_agreement).text = sb

        // 完成TextView超链接跳转
        findViewById<TextView>(R.id.tv_payinquiry_agreement).movementMethod = LinkMovementMethod.getInstance()

        // Everything below the title is filled in asynchronously by this call's callback.
        getAskHeadId(mIuid)
    }

    /**
     * 点击事件
     */
    override fun initEvent() {

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_payinquiry_wechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_payinquiry_alipay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_payinquiry_balance).setOnClickListener(this)

        // 勾选协议
        findViewById<AppCompatImageView>(R.id.iv_payinquiry_check).setOnClickListener(this)

        findViewById<Button>(R.id.bn_payinquiry_pay).setOnClickListener(this)

    }

    override fun onClick(v: View) {

        // 防止暴力点击
        if (!Util.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.iv_statusbar_left -> finish()

            R.id.ll_payinquiry_wechat -> setSelectImageView(findViewById(R.id.iv_payinquiry_wechat))

            R.id.ll_payinquiry_alipay -> setSelectImageView(findViewById(R.id.iv_payinquiry_alipay))

            R.id.ll_payinquiry_balance ->
                if (findViewById<TextView>(R.id.tv_payinquiry_money).text.toString().contains("¥")) {
                    // Takes the amount after "¥" in the total set by setAllMoney. For example, a
                    // text ending in "¥ 30.00" gives 30.0, and Double parsing ignores the leading
                    // space. Before the order loads the text has no "¥", so this click does
                    // nothing. Without a balance read from the "card" field, the insufficient
                    // balance toast is shown.
                    val money = findViewById<TextView>(R.id.tv_payinquiry_money).text.toString().split("¥")[1].toDouble()
                    // The balance row is selected only when the balance covers the amount due.
                    if (!::balance.isInitialized || money > balance.balance_money) {
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                        return
                    }
                    setSelectImageView(findViewById(R.id.iv_payinquiry_balance))
                }

            R.id.iv_payinquiry_check -> {
                // The pay button follows the agreement check, so unticking it blocks payment.
                findViewById<AppCompatImageView>(R.id.iv_payinquiry_check).isSelected = !findViewById<AppCompatImageView>(R.id.iv_payinquiry_check).isSelected
                findViewById<Button>(R.id.bn_payinquiry_pay).isEnabled = findViewById<AppCompatImageView>(R.id.iv_payinquiry_check).isSelected
            }

            R.id.bn_payinquiry_pay -> {
                // The flags choose the channel. WeChat also needs its client app installed;
                // without it the user only sees a toast and no server call is made.
                if (mIsSelectWechat) {//提交着三种订单支付状态

                    if (mWxapi.isWXAppInstalled) {
                        updateAskByCounponId(mIuid, "weixin_app_user")//支付订单
                    } else {
                        ToastUtils.showShort("您还未安装微信客户端！")
                    }
                } else if (mIsSelectAlipay) {
                    updateAskByCounponId(mIuid, "alipay_app")
                } else if (mIsSelectBalance) {
                    updateAskByCounponId(mIuid, "card")
                }
            }
        }
    }

    /**
     * 选择图片及状态
     */
    private fun setSelectImageView(view: AppCompatImageView) {
        for (image: AppCompatImageView in listView) {
            // Only the passed image ends up selected.
            image.isSelected = image == view
        }

        // Any view other than the WeChat or Alipay image falls through to the balance branch.
        when (view) {
            findViewById<AppCompatImageView>(R.id.iv_payinquiry_wechat) -> {
                mIsSelectWechat = true
                mIsSelectAlipay = false
                mIsSelectBalance = false

            }

            findViewById<AppCompatImageView>(R.id.iv_payinquiry_alipay) -> {
                mIsSelectAlipay = true
                mIsSelectWechat = false
                mIsSelectBalance = false
            }

            else -> {
                mIsSelectBalance = true
                mIsSelectWechat = false
                mIsSelectAlipay = false
            }
        }
    }

    /**
     * Navigates to the success page with the voice data and closes this screen, the same as the
     * Alipay success path.
     */
    fun onBusCome() {
        ARouter.getInstance()
                .build("/app/SuccessActivity")
                .withString("type", mType)
                .withString("multimediadata", voiceCallModelData)
                .navigation()
        finish()
    }

    /**
     * 初始化列表
     */
    private fun initAdapter() {
        // The adapter keeps mImageList itself. Adding to the list and then calling
        // notifyDataSetChanged refreshes the grid.
        mAdapter = PayInquiryAdapter(R.layout.item_payinquiry_image, mImageList)

        findViewById<RecyclerView>(R.id.rv_payinquiry_images).adapter = mAdapter
    }

    /**
     * 获取问诊信息
     */
    private fun getAskHeadId(id: String) {
        // The callback reads every field of the order by name from the response object.
        mAskVm.getAskHeadByPay(id) {

            Glide
                    .with(this)
                    .load(Util.getImageUrl(it.getString("the_img")))
                    .error(R.drawable.ic_defaultuser)
                    .into(findViewById<RoundImageView>(R.id.iv_payinquiry_doctor_image))

            val doctorName = it.getString("doctorName")

            // This label shows the full doctor_money. The discounted total appears separately in
            // setAllMoney.
            findViewById<TextView>(R.id.tv_payinquiry_price).text = "¥ " + Util.getFormartPrice(it.getDouble("doctor_money"))//问诊费用

            // If "coup" is present, the coupon picker is set up. Otherwise, when coupon_flag is 1,
            // the amount of an already used coupon is shown and appended to the price label.
            if (it.getString("coup") != null) {//优惠券值
                setCoupon(JSON.parseObject(it.getString("coup"), CouponModel::class.java))
            } else {
                if (it.getString("coupon_money") != null) {
                    val coupon_flag = it.getInteger("coupon_flag")//1已使用
                    if (coupon_flag == 1) {
                        findViewById<TextView>(R.id.tv_inquiry_confirm_coupon_count).text = "(已使用)¥-${it.getString("coupon_money")}"
                        findViewById<TextView>(R.id.tv_payinquiry_price).text = findViewById<TextView>(R.id.tv_payinquiry_price).text.toString() + "(优惠券-${it.getString("coupon_money")})"
                    }
                }
            }

            if (it.getString("card") != null) {//余额
                balance = JSON.parseObject(it.getString("card"), Balance::class.java)
            }

            if (::balance.isInitialized) {
                findViewById<TextView>(R.id.tv_payinquiry_balance).text = "¥ ${balance.balance_money}"
            }

            // With no doctor assigned yet, a waiting message is shown and the level label is left
            // unset.
            if (doctorName == null) {
                findViewById<TextView>(R.id.tv_payinquiry_name).text = resources.getString(R.string.allocate_wait)
            } else {
                findViewById<TextView>(R.id.tv_payinquiry_name).text = doctorName
                findViewById<TextView>(R.id.tv_payinquiry_level).text = "(${it.getString("the_level")})"
            }

            findViewById<TextView>(R.id.tv_payinquiry_hospital).text = it.getString("hospital")

            findViewById<TextView>(R.id.tv_payinquiry_detail).text = it.getString("ill_note")

            // Each element of the Ill_img JSON array is appended to mImageList as a string. The
            // list is not cleared first.
            val list = JSON.parseArray(it.getString("Ill_img"))

            for (url in list) {
                mImageList.add(url.toString())
            }

            if (mImageList.isNotEmpty()) {
                mAdapter.notifyDataSetChanged()
            }
            if (mAskType == 1 || mAskType == 2) {
                voiceCallModel = VoiceCallModel()
                voiceCallModel.apply {

                    time = it.getInteger("buy_video_time")
                    video_time = it.getInteger("now_video_time")
                    ask_type = it.getInteger("ask_type")
                }
                voiceCallModelData = JSON.toJSONString(voiceCallModel)
            }
            // couponMoney may already hold the default coupon from setCoupon above. For example,
            // doctor_money 50.0 and maxMoney 20.0 show a total of 30.0.
            allMoney = it.getDouble("doctor_money")
            setAllMoney()
        }
    }

    /**
     * 获取合计金额
     */
    private fun setAllMoney() {
        findViewById<TextView>(R.id.tv_payinquiry_money).text =
                Html.fromHtml("<font color='#333333'>合计 ：</font><font color='#ff0000'>¥ ${Util.getFormartPrice(allMoney - couponMoney)}</font>")

        // When nothing is left to pay, for example 20.0 - 20.0 = 0.0, the two app channels are
        // hidden and balance is forced. The else branch shows them again but does not change the
        // selection.
        if (allMoney - couponMoney <= 0.0) {//等于0不显示微信支付宝支付，价格大于0显示
            findViewById<LinearLayout>(R.id.ll_payinquiry_wechat).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_payinquiry_alipay).visibility = View.GONE
            setSelectImageView(findViewById(R.id.iv_payinquiry_balance))
        } else {
            findViewById<LinearLayout>(R.id.ll_payinquiry_wechat).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_payinquiry_alipay).visibility = View.VISIBLE
        }
    }

    /**
     * 获取可用优惠券
     */
    private fun setCoupon(coupon: CouponModel?) {
        if (coupon != null) {
            // Defaults are taken only when the coupon list is non-empty. The coupon whose IUID
            // equals first_id is flagged is_select so the dialog shows it as chosen.
            if (!coupon.coupons.isNullOrEmpty()) {
                couponId = coupon.first_id.toString()
                couponUseCount = coupon.use_num
                couponMoney = coupon.maxMoney
                for (i in coupon.coupons?.indices!!) {
                    if (coupon.coupons!![i].IUID == couponId) {
                        coupon.coupons!![i].is_select = true
                    }
                }
                // The label shows the discount when it is positive, and otherwise how many coupons
                // can be used.
                if (couponMoney > 0)
                    findViewById<TextView>(R.id.tv_inquiry_confirm_coupon_count).text =
                            "¥-$couponMoney"
                else
                    findViewById<TextView>(R.id.tv_inquiry_confirm_coupon_count).text =
                            "${couponUseCount}张可用"
            }
            // The listener is attached whenever a coupon model exists, even one with an empty
            // list. The dialog receives the last index reported through onBusCome(Int).
            findViewById<LinearLayout>(R.id.ll_pay_inquiry_confirm_coupon).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val dialog = BottomCouponDialog(this@PayInquiryActivity)
                    dialog.builder(coupon.coupons, selectCouponIndex)
                    dialog.show()
                }
            })
        }
    }

    /**
     * A coupon replaces the amount and id. A null coupon only redraws the total with the current
     * values.
     */
    fun onBusCome(couponBean: CouponBean?) {
        if (couponBean != null) {
            findViewById<TextView>(R.id.tv_inquiry_confirm_coupon_count).text = "¥-" + couponBean.money
            couponMoney = couponBean.money
            couponId = couponBean.IUID!!
        }
        setAllMoney()
    }

    /**
     * The index is stored for the next dialog. Only -1 changes the order: it clears the coupon,
     * restores the count label and redraws the total. Other indexes leave the amount to the
     * CouponBean overload.
     */
    fun onBusCome(index: Int) {
        selectCouponIndex = index
        if (selectCouponIndex == -1) {
            findViewById<TextView>(R.id.tv_inquiry_confirm_coupon_count).text = "${couponUseCount}张可用"
            couponMoney = 0.0
            couponId = ""
            selectCouponIndex = -1
            setAllMoney()
        }
    }

    /**
     * 提交优惠券、支付方式
     */
    private fun updateAskByCounponId(id: String, mChannel: String) {
        // The coupon is submitted first, and payOrder runs from that call's callback, so payment
        // starts only after the coupon update returns.
        mAskVm.updateAskByCounponId(id, couponId) {
            payOrder(id, mChannel)
        }

    }

    /**
     * 支付订单
     */
    private fun payOrder(id: String, mChannel: String) {

        // The model is serialised to JSON and posted with the channel, order id and mType.
        val payModel = PayModel()

        payModel.apply {
            channel = mChannel
            this.id = id
            type = mType
        }

        mPayVm.PostPay(JSON.toJSONString(payModel)) {
            // A code of 1 is treated as success. Any other code shows the server's msg, or a
            // generic failure text when msg is empty.
            if (it.code == 1) {
                when (mChannel) {
                    "alipay_app" -> {
                        // For Alipay, data is the order string passed straight to payV2.
                        it.data?.let {
                            alipay(it)
                        }
                    }
                    "weixin_app_user" -> {
                        // For WeChat, data is a JSON object holding the fields read in wechatPay.
                        // An empty string is ignored.
                        it.data?.let {
                            if (it.isNotEmpty()) {
                                wechatPay(JSON.parseObject(it))
                            }
                        }

                    }
                    "card" -> {
                        // Balance payment goes straight to the success page without
                        // multimediadata. It then finishes every activity except MainActivity,
                        // including this one.
                        ARouter.getInstance()
                                .build("/app/SuccessActivity")
                                .withString("type", mType)
                                .navigation()
                        ActivityUtils.finishOtherActivities(MainActivity::class.java)
                    }
                }
            } else {
                ToastUtils.showShort(if (!it.msg.isNullOrEmpty()) it.msg!! else "支付失败，请稍后重试")
            }
        }

    }

    /**
     * 微信支付
     */
    private fun wechatPay(body: JSONObject) {

        // Each field except packageValue comes from the server reply, and packageValue is fixed to
        // "Sign=WXPay". The payment result is not handled in this class.
        val req = PayReq()

        req.apply {
            appId = body.getString("appid")
            partnerId = body.getString("partnerid")
            prepayId = body.getString("prepayid")
            packageValue = "Sign=WXPay"
            nonceStr = body.getString("noncestr")
            timeStamp = body.getString("timestamp")
            sign = body.getString("sign")
        }

        mWxapi.sendReq(req)

    }

    /**
     * 支付宝支付
     */
    private fun alipay(orderInfo: String) {
        // payV2 blocks until the user finishes paying, so it runs on a new thread. Its result map
        // goes back through mHandler with what = 1.
        val payRunnable = Runnable { // 构造PayTask 对象
            val alipay = PayTask(this@PayInquiryActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val alipayThread = Thread(payRunnable)
        alipayThread.start()

    }

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread,
     * where the navigation and toasts below run.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String, String>

                    // The result map is wrapped in PayResult; only its resultStatus decides
                    // success, and result is only logged.
                    val payResult = PayResult(map)

                    LogUtils.i("Pay", "Pay:" + payResult.result)
                    val resultStatus = payResult.resultStatus

                    // resultStatus 为“9000”代表支付成功
                    if (resultStatus == "9000") {
                        ARouter.getInstance()
                                .build("/app/SuccessActivity")
                                .withString("type", mType)
                                .withString("multimediadata", voiceCallModelData)
                                .navigation()
                        finish()
                    } else {
                        ToastUtils.showShort("支付失败！")
                    }

                }
            }
        }
    }

}
