/*
 * Shows a voice or video call order parsed from the "data" extra and lets the user pay for it by
 * WeChat, Alipay or account balance. The three mIsSelect flags and the three icons in listView are
 * kept in step by setSelectImageView, and the pay button reads those flags to pick the channel
 * string sent by payOrder. A successful balance payment, an Alipay result with status "9000"
 * delivered through mHandler, or a call to onBusCome each open the success screen with the
 * unchanged data and close this activity. The WeChat path ends here once the signed request is
 * handed to the WeChat SDK.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.Balance
import com.gallarix.user.model.PayModel
import com.gallarix.user.model.VoiceCallModel
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.PayViewModel
import com.gallarix.user.viewmodel.UserCardViewModel
import kotlinx.android.synthetic.main.activity_paymultimedia.*

@BindEventBus
class PayMultimediaActivity : BaseActivity(R.layout.activity_paymultimedia), View.OnClickListener {
    // Order id sent as PayModel.id, filled from the "id" extra by the ARouter injector.
    @JvmField
    var mIuid: String? = ""

    @JvmField
    var mType: String? = ""

    // VoiceCallModel JSON: parsed in initTitle for display, and forwarded unchanged as
    // "multimediadata" to the success screen.
    @JvmField
    var mData: String? = ""

    //微信支付————————————————————
    private lateinit var mWxapi: IWXAPI

    //支付
    private val mPayVm by lazy { ViewModelProviders.of(this).get(PayViewModel::class.java) }

    //用户中心
    private val mUserCardVM by lazy { ViewModelProviders.of(this).get(UserCardViewModel::class.java) }

    // Assigned only in the getBalance callback, at the same moment the balance row is made
    // visible.
    private lateinit var balance: Balance
    // Order amount compared with balance_money. It stays 0.0 when the data extra is empty, so the
    // balance option is then never refused.
    private var money = 0.0

    private lateinit var listView: ArrayList<AppCompatImageView>

    // At most one of these three is true at a time. WeChat starts selected, matching the icon
    // state set in initData.
    private var mIsSelectWechat = true
    private var mIsSelectAlipay = false
    private var mIsSelectBalance = false

    //问诊协议
    private val mAskUrl: String = ApiServices.baseUrl + "/index/gethtml?IUID=ask"

    override fun initTitle() {
        //titlebar
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.pay_order)

        // With an empty extra nothing is parsed, so the order labels keep their layout text.
        if (!mData.isNullOrEmpty()) {
            val model: VoiceCallModel = JSON.parseObject(mData, VoiceCallModel::class.java)
            setOrderData(model)
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        //获取余额
        myOrderPay()

        // Registering the app id comes before isWXAppInstalled and sendReq use mWxapi.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")

        // Holds the three selectable icons that setSelectImageView toggles as a group.
        listView = ArrayList()
        listView.add(iv_payinquiry_wechat)
        listView.add(iv_payinquiry_alipay)
        listView.add(iv_pay_select_balance)

        iv_payinquiry_wechat.isSelected = mIsSelectWechat
        iv_payinquiry_check.isSelected = true

        val text = resources.getString(R.string.read_inquiry_protocol)
        val styledText = SpannableString(text)
        // The last 11 characters of the agreement text become a link that opens mAskUrl in the web
        // screen. The rest is coloured text_black3 and the link colorPrimary. A string shorter
        // than 11 characters would give a negative start index, and setSpan would throw.
        styledText.setSpan(object : ClickableSpan() {
            override fun onClick(arg0: View) {
                ARouter.getInstance().build("/app/Web1Activity").withString("url", mAskUrl).withString("Type_title", "安康在线问诊协议").withInt("type", 0).navigation()
            }
        }, text.length - 11, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        styledText.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_black3)), 0, text.length - 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        styledText.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), text.length - 11, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_payinquiry_agreement.text = styledText
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv_payinquiry_agreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        ll_payinquiry_wechat.setOnClickListener(this)

        ll_payinquiry_alipay.setOnClickListener(this)

        iv_payinquiry_check.setOnClickListener(this)

        tv_multimedia_pay.setOnClickListener(this)

        rl_pay_balance.setOnClickListener(this)
    }

    private fun setOrderData(model: VoiceCallModel?) {
        if (model != null) {
            money = model.money
            tv_order_money.text = model.money.toString()
            tv_multiply_type.text = when (model.ask_type) {
                1 -> "语音通话" + model.note
                2 -> "视频通话" + model.note
                else -> ""
            }
        }
    }

    override fun onClick(v: View) {
        // The click is handled only when Util.isFastClick returns true; otherwise it is dropped.
        if (Util.isFastClick()) {
            when (v.id) {
                R.id.iv_statusbar_left -> finish()

                R.id.ll_payinquiry_wechat -> {
                    setSelectImageView(iv_payinquiry_wechat)
                }
                R.id.ll_payinquiry_alipay -> {
                    setSelectImageView(iv_payinquiry_alipay)
                }
                R.id.rl_pay_balance -> {
                    // Example: money 50.0 against balance_money 30.0 shows the toast and keeps the
                    // current choice; 30.0 against 50.0 selects balance.
                    if (money > balance.balance_money) {
                        ToastUtils.showShort("余额不足，请选择其他方式付款")
                    } else
                        setSelectImageView(iv_pay_select_balance)
                }

                R.id.iv_payinquiry_check -> {
                    // The pay button is enabled only while the agreement is ticked.
                    iv_payinquiry_check.isSelected = !iv_payinquiry_check.isSelected
                    tv_multimedia_pay.isEnabled = iv_payinquiry_check.isSelected
                }

                R.id.tv_multimedia_pay -> {
                    // Because the flags exclude each other, only one channel is used. If WeChat is
                    // chosen but not installed, only a toast appears and no order is posted.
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
    }

    // Marks exactly the given icon as selected, matching by reference, then sets the flags. Any
    // view that is neither the WeChat nor the Alipay icon falls into the balance branch.
    private fun setSelectImageView(imageView: AppCompatImageView) {
        for (v in this.listView) {
            if (v === imageView) {
                v.isSelected = true
            } else {
                v.isSelected = false
            }
        }
        if (imageView === iv_payinquiry_wechat) {
            mIsSelectWechat = true
            mIsSelectAlipay = false
            mIsSelectBalance = false
        } else if (imageView === iv_payinquiry_alipay) {
            mIsSelectAlipay = true
            mIsSelectWechat = false
            mIsSelectBalance = false
        } else {
            mIsSelectBalance = true
            mIsSelectAlipay = false
            mIsSelectWechat = false
        }
    }

    // Same navigation as a successful balance payment: success screen with type "multimedia" and
    // the original data, then finish.
    fun onBusCome() {
        ARouter.getInstance()
                .build("/app/SuccessActivity")
                .withString("type", "multimedia")
                .withString("multimediadata", mData)
                .navigation()
        finish()
    }

    /**
     * 订单支付
     */
    private fun payOrder(iuid: String?, channel: String) {

        // Request body: the channel string, the id (empty when mIuid is null) and the fixed type
        // "ask_add_time", serialized by fastjson.
        val payModel = PayModel()

        payModel.channel = channel
        payModel.id = iuid ?: ""
        payModel.type = "ask_add_time"

        mPayVm.PostPay(JSON.toJSONString(payModel)) {
            // Code 1 is success. Any other code shows the server message, or the fallback text if
            // that message is empty.
            if (it.code == 1) {
                when (channel) {
                    "card" -> {
                        ARouter.getInstance()
                                .build("/app/SuccessActivity")
                                .withString("type", "multimedia")
                                .withString("multimediadata", mData)
                                .navigation()

                        finish()
                    }

                    "weixin_app_user" -> {
                        // For WeChat, data is a JSON string with the signing fields. When it is
                        // empty, nothing happens.
                        if (!it.data.isNullOrEmpty()) {
                            val apiResult: JSONObject = JSON.parseObject(it.data)
                            wechatPay(apiResult)
                        }
                    }

                    "alipay_app" -> {
                        // For Alipay, data is the order string passed directly to PayTask.
                        if (it.data != null) {
                            alipay(it.data!!)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(
                        if (!it.msg.isNullOrEmpty()) it.msg else "支付失败，请稍后重试")
            }
        }
    }

    /**
     * 获取余额
     */
    private fun myOrderPay() {
        mUserCardVM.getBalance {
            balance = it

            // Zero or a negative balance is shown as "¥ 0".
            tv_pay_balance.text = if (balance.balance_money > 0) "¥ ${balance.balance_money}" else "¥ 0"

            rl_pay_balance.visibility = View.VISIBLE
        }
    }

    /**
     * 微信支付
     */
    private fun wechatPay(body: JSONObject) {
        // packageValue is fixed. The other fields are copied from the server JSON, and a missing
        // key yields null.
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

    // Brings the Alipay result back from the worker thread in alipay to the thread that created
    // this handler, where navigation and toasts run.
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // msg.obj is the map returned by payV2, cast without checking.
                val result = PayResult(msg.obj as Map<String, String>)
                LogUtils.i("Pay", "Pay:${result.result}")

                // Only the status string "9000" leads to the success screen. Every other status
                // shows a failure toast.
                if ("9000" == result.resultStatus) {

                    ARouter.getInstance()
                            .build("/app/SuccessActivity")
                            .withString("type", "multimedia")
                            .withString("multimediadata" , mData)
                            .navigation()

                    finish()
                } else {
                    ToastUtils.showShort("支付失败！")
                }
            }
        }
    }

    /**
     * 支付宝支付
     */
    private fun alipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow returns, so it runs off the calling thread. Its
        // result is posted to mHandler with what = 1.
        Thread {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }
}
