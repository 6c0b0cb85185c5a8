/*
 * Lets the user pick a top-up package from a horizontal list and pay for it with WeChat or Alipay.
 * initData registers the WeChat API and loads the packages through UserCardViewModel. Choosing an
 * item updates mIuid and the amount label. Tapping that label sends a PayModel through
 * PayViewModel, and the reply goes to wechatPay, alipay or the success screen. Alipay's result
 * comes back on a worker thread and reaches the main thread through mHandler, while WeChat
 * completion arrives as a "pay_success" bus event. Both success paths post "balance_pay_success"
 * and close the screen.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.RechargeAdapter
import com.gallarix.user.alipay.PayResult
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.BalanceTopupModel
import com.gallarix.user.model.PayModel
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.CenterLayoutManager
import com.gallarix.user.viewmodel.PayViewModel
import com.gallarix.user.viewmodel.UserCardViewModel
import kotlinx.android.synthetic.main.activity_balancetopup.*
import kotlinx.android.synthetic.main.layout_statusbar_left.*

@BindEventBus
class BalanceTopUpActivity() :BaseActivity(R.layout.activity_balancetopup),View.OnClickListener{
    // Both ViewModels are obtained through ViewModelProviders on first use and are scoped to this
    // activity.
    private val mUserCardVM by lazy { ViewModelProviders.of(this).get(UserCardViewModel::class.java) }
    private val mPayVm by lazy { ViewModelProviders.of(this).get(PayViewModel::class.java) }
    // geTall replaces this list; the adapter is built from the same list, so adapter positions
    // index it directly.
    private var balanceList= arrayListOf<BalanceTopupModel>()
    private lateinit var balanceAdapter: RechargeAdapter
    // Drives both the check icons and the channel that payOrder receives; it starts true, so
    // initData marks the WeChat icon as selected.
    private var mIsSelectWechat=true //默认微信支付模式
    // Sent as PayModel.type and passed to the success screen; nothing here reassigns it.
    var mType="card"
    // iuid of the package being paid for; it stays empty until the geTall callback sets it from
    // the first entry.
    var mIuid=""
    private lateinit var mWxapi : IWXAPI//微信支付
    //私有变量
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    // Created during construction on the main thread, so handleMessage runs there; alipay's worker
    // thread sends it what 1 with the raw result.
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // msg.obj is the map returned by payV2, so the cast is unchecked.
                    @Suppress("UNCHECKED_CAST") val payResult = PayResult(msg.obj as Map<String, String>)
                    // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    LogUtils.i("Pay","Pay:"+payResult.result)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus == "9000") {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        BusUtils.post("balance_pay_success")
                        finish()
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showShort("支付失败！")
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true,0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        // The stub must be inflated first, because the title, back icon and root view used next
        // exist only after inflation.
        vs_statusbar_left.inflate()
        tv_status_title.text=resources.getString(R.string.balance_topup)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        //将应用的appid注册到微信
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")
        iv_balance_pay_select_wechat.isSelected=mIsSelectWechat
        geTall()
    }
    private fun geTall(){
        // Selects the first package by default: with packages [A, B], the label shows A's money
        // and mIuid holds A's iuid until the user taps B.
        mUserCardVM.geTall {
            balanceList = it as ArrayList<BalanceTopupModel>
            tv_amount_paid.text="需要支付${balanceList[0].money}元"
            mIuid = balanceList[0].iuid
            initAdapter()
        }

    }
    fun initAdapter(){
        LogUtils.e(JSON.toJSONString(balanceList))
        // Each call builds a fresh adapter over the current balanceList.
        lhv_balancetopup.setHasFixedSize(true)
        balanceAdapter= RechargeAdapter(R.layout.item_balancetopup_layout,balanceList)
        lhv_balancetopup.layoutManager= CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        lhv_balancetopup.adapter=balanceAdapter
        // Tapping a package only changes the label and mIuid; payment starts only when
        // tv_amount_paid is clicked.
        balanceAdapter.setOnItemClickListener { _, _, position ->
            tv_amount_paid.text="需要支付${balanceList[position].money}元"
            mIuid = balanceList[position].iuid
        }

    }
    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }
        rl_pay_alipay.setOnClickListener(this )
        rl_pay_wechat.setOnClickListener(this )
        tv_amount_paid.setOnClickListener(this )
        tv_agreement.setOnClickListener {
            // Opens the recharge agreement page at mAskUrl with a fixed title and type 0.
            ARouter.getInstance().build("/app/Web1Activity")
                .withString("url", mAskUrl)
                .withString("Type_title","充值协议")
                .withInt("type", 0)
                .navigation()
        }
    }

    override fun onClick(v: View) {
        // Any click is dropped when Util.isFastClick returns false, and this applies to the two
        // selection rows as well as the pay button.
        if (!Util.isFastClick()) {
            return
        }
        when(v.id){
            R.id.tv_amount_paid-> {
                // Only the WeChat path checks that its client is installed; the Alipay path goes
                // straight to payOrder.
                if (mIsSelectWechat) {
                    if (mWxapi.isWXAppInstalled) {
                        payOrder(mIuid, "weixin_app_user")
                    } else {
                        ToastUtils.showShort("您还未安装微信客户端！")
                    }
                } else {
                    payOrder(mIuid, "alipay_app")
                }
            }
            R.id.rl_pay_wechat ->{
                // Re-tapping the row that is already selected does nothing, and the two rows
                // always flip the flag and both icons together, so exactly one icon is shown as
                // selected.
                if (!mIsSelectWechat){
                    iv_balance_pay_select_wechat.isSelected=true
                    iv_balance_pay_select_alipay.isSelected=false
                    mIsSelectWechat=true
                }
            }
            R.id.rl_pay_alipay ->{
                if (mIsSelectWechat){
                    iv_balance_pay_select_wechat.isSelected=false
                    iv_balance_pay_select_alipay.isSelected=true
                    mIsSelectWechat=false
                }
            }
        }
    }

    private fun payOrder(iuid:String, channel:String){
        // The package id, channel and mType are serialized to JSON for PostPay; when the reply has
        // code 1, its data is read according to the channel.
        val mPayInfo = PayModel().apply {
            this.channel = channel
            this.id = iuid
            this.type=mType
        }
        val jsonPay = JSON.toJSONString(mPayInfo)!!
        mPayVm.PostPay(jsonPay) {
            if(it.code==1) {
                when(channel){

                    "alipay_app" ->{
                        // If data is null, the activity stays open and shows no message.
                        if (it.data != null) {
                            alipay(it.data)
                        }
                    }
                    "weixin_app_user" ->{
                        val strRet = it.data
                        // An empty or null string skips payment; otherwise the data is parsed as
                        // the JSON object that wechatPay expects.
                        if (strRet != null &&  strRet.isNotEmpty()) {
                            wechatPay(JSON.parseObject(strRet))
                        }
                    }

                    "card" ->{
                        ARouter.getInstance().build("/app/SuccessActivity").withString("type",mType).navigation()
                        ActivityUtils.finishOtherActivities(MainActivity::class.java)
                    }




                }
            }else{
                // Falls back to a generic failure text when the server message is null or empty.
                ToastUtils.showShort(if(it.msg!=null && it.msg.isNotEmpty()) it.msg else "支付失败，请稍后重试")
            }
        }
    }
    //微信支付
    private fun wechatPay(body: JSONObject) {
        // Copies the server-signed fields into PayReq by key, while packageValue stays fixed; the
        // WeChat client opens once sendReq is called.
        val req = PayReq()
        req.appId = body.getString("appid")
        req.partnerId=body.getString("partnerid")
        req.prepayId = body.getString("prepayid")
        req.packageValue = "Sign=WXPay"
        req.nonceStr = body.getString("noncestr")
        req.timeStamp = body.getString("timestamp")
        req.sign = body.getString("sign")
        mWxapi.sendReq(req)

    }

    //支付宝支付
    private fun alipay(orderInfo: String) {
        // payV2 blocks until the user finishes, so it runs on a new thread and hands its result
        // back to mHandler as what 1.
        val payRunnable = Runnable {
            val  task = PayTask(this)
            val result = task.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // Runs on the main thread when "pay_success" is posted, and it re-posts the same event and
    // finishes the screen just as the Alipay success path does.
    @BusUtils.Bus(tag = "pay_success", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        BusUtils.post("balance_pay_success")
        finish()
    }

    // Initialized at construction, before initEvent reads it in the agreement click handler.
    private val mAskUrl = ApiServices.baseUrl+"/index/gethtml?IUID=rechargeable"
}
