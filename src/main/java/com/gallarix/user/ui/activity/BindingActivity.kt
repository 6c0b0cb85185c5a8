/*
 * Binds an account to a phone number in one of two ways: the user types the number and an SMS
 * code, or the one-key auth SDK supplies a token. initEvent sets up the click handlers, starts the
 * SDK, builds the auth page config and requests a token straight away. Both paths end in
 * binding(), which sends the data through PayViewModel. On success it saves the user fields, logs
 * in through RongUtil, posts bus events and closes the activity. The countdown disposable and the
 * progress dialog are created on demand and checked before they are reused or released.
 */
package com.gallarix.user.ui.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.onekeylogin.config.BaseUIConfig
import com.gallarix.user.util.RongUtil
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.IndexViewModel
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.PayViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_binding.*

class BindingActivity : BaseActivity(R.layout.activity_binding),View.OnClickListener {
    // Mirrors the agreement checkbox, so the SMS bind button does nothing but show a toast until
    // the box is ticked.
    private var isCheckBind: Boolean = false
    lateinit var mCodeDisposable: Disposable

    // Filled by ARouter under the key "unionId" and passed unchanged to every binding request,
    // whether it uses SMS or a token.
    @Autowired(name = "unionId")
    @JvmField
    var mUnionId: String = ""

    @Autowired
    @JvmField
    var isWeb: Boolean = false

    private lateinit var mUIConfig: BaseUIConfig

    private val mIndexModel by lazy {
        ViewModelProviders.of(this).get(IndexViewModel::class.java)
    }

    private val mPayModel by lazy {
        ViewModelProviders.of(this).get(PayViewModel::class.java)
    }

    private val mMineModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    private val mViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }
    lateinit var mProgressDialog: ProgressDialog

    private lateinit var mTokenResultListener: TokenResultListener

    private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper

    private val mUIType = BaseUIConfig.TYPE_BIND_PHONE
    // Both agreement URLs differ only in the IUID query value and open in Web1Activity with a
    // title and type 0.
    private val mPrivateUrl = "${ApiServices.baseUrl}/index/gethtml?IUID=user_private"
    private val mServiceUrl = "${ApiServices.baseUrl}/index/gethtml?IUID=terms_service"

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.binding_mobile)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        tv_binding_code.setOnClickListener(this)
        tv_binding.setOnClickListener(this)
        tv_private_bind.setOnClickListener(this)
        tv_service_bind.setOnClickListener(this)
        // sdkInit must run first: BaseUIConfig.init and oneKeyLogin both read
        // mPhoneNumberAuthHelper, which is lateinit and only set inside sdkInit.
        sdkInit("YOUR_AUTH_SDK_SECRET")
        mUIConfig = BaseUIConfig.init(mUIType, this, mPhoneNumberAuthHelper)
        oneKeyLogin()
        ck_login_bind.setOnCheckedChangeListener { buttonView, isChecked ->
            isCheckBind=isChecked
        }
    }

    override fun onClick(v: View) {
        // Any click is dropped when Util.isFastClick() returns false, before the view id is
        // checked.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.tv_binding -> {
                // Checks run in order: agreement ticked, username not empty, code not empty. The
                // first one that fails shows its toast and stops.
                if(isCheckBind){
                    val username = et_binding_username.text.toString()
                    if (username.isEmpty()) {
                        ToastUtils.showShort(R.string.input_binding)
                        return
                    }
                    val code = et_binding_code.text.toString()
                    if (code.isEmpty()){
                        ToastUtils.showShort(R.string.input_code)
                        return
                    }
                    // The typed SMS code goes into binding's phone parameter, and the login type
                    // is "sms".
                    binding(username, code, mUnionId,"sms")
                }else{
                    ToastUtils.showShort(R.string.custom_toast_bind)
                }
            }
            R.id.tv_binding_code -> {
                getCode()
            }
            R.id.iv_statusbar_left -> {
                finish()
            }
            R.id.tv_private_bind -> {
                ARouter.getInstance().build("/app/Web1Activity").withString("url", mPrivateUrl)
                    .withString("Type_title","隐私政策").withInt("type", 0).navigation()
            }
            R.id.tv_service_bind -> {
                ARouter.getInstance().build("/app/Web1Activity").withString("url", mServiceUrl)
                    .withString("Type_title","服务协议").withInt("type", 0).navigation()
            }
        }
    }

    private fun countDown(time: Long) {
        // With time = 60, the interval emits 0 through 60 (take(61)), and map turns these into 60
        // down to 0. The button therefore shows "60 s" to "0 s" and stays unclickable from
        // subscription until completion.
        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .take(time + 1)
            .map { aLong -> time - aLong }
            .doOnSubscribe { tv_binding_code.isClickable = false }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { aLong -> tv_binding_code.text = "$aLong s" },
                { throwable -> }) {
                // Runs on completion only: the label and clickability are restored after the last
                // "0 s" tick.
                tv_binding_code.text = resources.getString(R.string.send_code)
                tv_binding_code.isClickable = true
            }
        // Stored so that onDestroy can stop the timer while it is still running.
        mCodeDisposable= disposable
    }

    private fun getCode(){
        val mUsername = et_binding_username.text.toString()
        // Rejects empty input and anything shorter than 11 characters before a code is requested.
        if (mUsername.isEmpty() || mUsername.length < 11) {
            ToastUtils.showShort(R.string.input_username)
            return
        }
        // The countdown starts only from the callback that getCode gives IndexViewModel.
        mIndexModel.getCode(mUsername) { countDown(60) }
    }

    // The phone parameter carries either the SMS code or the one-key token; the caller leaves
    // username empty on the token path.
    private fun binding(username: String, phone: String, unionId: String, login_type: String) {
        mPayModel.wechatBinding(username, phone, unionId,login_type) { json, status ->
            if (status == 1) {
                // A status of 1 counts as success; iuid, token, name and the_img are read from the
                // response and stored through UserUtil.
                UserUtil.run {
                    login()
                    saveUserId(json.getString("iuid"))
                    saveToken(json.getString("token"))
                    saveName(json.getString("name"))
                    saveThe_img(json.getString("the_img"))
                }
                // RongUtil receives the same iuid, name and the_img values that were just saved.
                RongUtil.LogInRongIM(json.getString("iuid"),json.getString("name"),json.getString("the_img"),this)
                BusUtils.post("bindingLogin");
                // Only when the activity was opened with isWeb is the extra WebRefreshData event
                // posted.
                if(isWeb){
                    BusUtils.post("WebRefreshData")
                }
                finish()
            } else {
                ToastUtils.showLong(json.get("msg") as String)
            }
            // On the token path the SDK auth page is closed whether the bind succeeded or failed.
            if (login_type == "phone_token") {
                mPhoneNumberAuthHelper.quitLoginPage()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        // The isInitialized check is needed because mCodeDisposable is set only after a code
        // request succeeds.
        if (this::mCodeDisposable.isInitialized){
            if (!mCodeDisposable.isDisposed){
                mCodeDisposable.dispose()
            }
        }
        super.onDestroy()
    }


    /*********
     *********初始化sdk
     */
    fun sdkInit(secretInfo: String) {
        // Both callbacks hide the loading dialog first, and each handles a parse failure by
        // printing the stack trace.
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                hideLoadingDialog()
                try {
                    val ret = TokenRet.fromJson(s)
                    // Code 600001 is only logged; no other action is taken.
                    if ("600001" == ret.code) {
                        Log.i("TAG", "唤起授权页成功：$s")
                    }
                    // Code 600000 is the only result that continues to binding, using ret.token
                    // with login type "phone_token".
                    if ("600000" == ret.code) {
                        Log.i("TAG", "获取token成功")
                        getResultWithToken(ret.token)
                        mPhoneNumberAuthHelper.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(s: String) {
                Log.e("haha", "获取token失败：$s")
                hideLoadingDialog()
                try {
                    val ret = TokenRet.fromJson(s)
                    // Code 700000 closes the activity. Any other failure shows a toast and leaves
                    // the manual SMS form in use.
                    if ("700000" == ret.code) {
                        finish()
                    } else {
                        // 拉取token失败、切换为其他登陆方式
                        Toast.makeText(applicationContext, "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // This runs after every failure, including after finish() for code 700000.
                mPhoneNumberAuthHelper.setAuthListener(null)
            }
        }
        //初始化SDK
        mPhoneNumberAuthHelper =
            PhoneNumberAuthHelper.getInstance(this, mTokenResultListener)
        mPhoneNumberAuthHelper.reporter.setLoggerEnable(true)
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo)
    }


    private fun oneKeyLogin() {
        // The instance is fetched again with the application context and the same listener that
        // sdkInit built.
        mPhoneNumberAuthHelper =
            PhoneNumberAuthHelper.getInstance(this.applicationContext, mTokenResultListener)
        //配置授权页
        mUIConfig.configAuthPage()
        // The auth page is configured before the token request, which passes 5000 as its timeout.
        getLoginToken(5000)
    }

    /**
     * 开始获取token阶段，唤起授权页
     */
    fun getLoginToken(timeOut: Int) {
        showLoadingDialog("正在尝试一键登录")
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut)
    }

    /**
     * 用一键登录的token绑定
     *
     * @param token 一键登录获取的token
     */
    fun getResultWithToken(token: String) {
        // Username is empty on this path because the token alone identifies the number.
        binding("", token, mUnionId,"phone_token")
    }

    fun showLoadingDialog(hint:String){
        // The dialog is built once with a spinner style; later calls only change its message and
        // show it again.
        if (!this::mProgressDialog.isInitialized) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        mProgressDialog.setMessage(hint)
        mProgressDialog.setCancelable(true)
        mProgressDialog.show()
    }

    fun hideLoadingDialog() {
        // This is guarded so that a token callback arriving before any dialog was shown does not
        // touch an uninitialized field.
        if (this::mProgressDialog.isInitialized) {
            mProgressDialog.dismiss()
        }
    }
}
