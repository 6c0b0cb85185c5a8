/*
 * Logs a user in by phone number and SMS code, by WeChat authorization, or by the one-key phone
 * login SDK. Each successful path saves the session through UserUtil, signs into RongIM, posts
 * refresh events on BusUtils and finishes the screen. initEvent wires the clicks and asks the
 * server for the login class; a class of "3" adds a password that is RSA-encrypted with a
 * server-fetched public key. One-key login needs sdkInit, which sets the token listener and the
 * helper, and BaseUIConfig.init, which sets mUIConfig, before oneKeyLogin runs. WeChat codes come
 * back through the "wx_login" bus tag to onBusCome.
 */
package com.gallarix.user.ui.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.LoginData
import com.gallarix.user.model.LoginPostInfo
import com.gallarix.user.onekeylogin.config.BaseUIConfig
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.RSAUtil
import com.gallarix.user.util.RandomUtil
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
import kotlinx.android.synthetic.main.activity_message_login.*
import java.util.concurrent.TimeUnit

/**
 * 短信登录动态获得验证码
 */

@BindEventBus
class MessageLoginActivity :
    BaseActivity(R.layout.activity_message_login), View.OnClickListener {
    /**
     * Each view model is created on first use and scoped to this activity. IndexViewModel sends
     * the SMS code, PayViewModel exchanges the WeChat code, and MineViewModel handles the login
     * class, the public key and login.
     */
    private val mIndexModel: IndexViewModel by lazy {
        ViewModelProviders.of(this).get(IndexViewModel::class.java)
    }
    private val mPayModel: PayViewModel by lazy {
        ViewModelProviders.of(this).get(PayViewModel::class.java)
    }
    private val mViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    /**
     * Set only by countDown, which runs after a code request succeeds. onDestroy therefore checks
     * isInitialized, because reading an unset lateinit throws.
     */
    lateinit var mCodeDisposable: Disposable

    /**
     * Both pages are fetched from the backend at ApiServices.baseUrl and opened in Web1Activity by
     * onClick.
     */
    private val mPrivateUrl =
        "${ApiServices.baseUrl}/index/gethtml?IUID=user_private"
    private val mServiceUrl =
        "${ApiServices.baseUrl}/index/gethtml?IUID=terms_service"

    /**
     * Route opened after a successful SMS or one-key login; when it is null the screen just
     * finishes. It is also passed on to PwLoginActivity and BindingActivity.
     */
    @Autowired(name = "path")
    @JvmField
    var mPath: String? = null

    /**
     * While true, which is the default when no "isOneKey" extra is given, initEvent starts one-key
     * login as soon as the listeners are set.
     */
    @Autowired
    @JvmField
    var isOneKey = true

    @Autowired(name = "unionId")
    @JvmField
    var mUnionId: String? = null

    /**
     * When true, every successful login also posts "WebRefreshData".
     */
    @Autowired
    @JvmField
    var isWeb: Boolean = false

    /**
     * Mirrors the terms checkbox. SMS login and WeChat login stop with a toast while it is false;
     * one-key login and sending a code do not check it.
     */
    private var isCheckLogin = false

    /**
     * 设置标题
     */
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Starts with the password masked and the eye icon selected, because a selected icon means
        // masked in showPw.
        showPw(true)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        tv_login2_code.setOnClickListener(this)
        tv_login2.setOnClickListener(this)
        tv_login2_pw.setOnClickListener(this)
        tv_private.setOnClickListener(this)
        tv_service2.setOnClickListener(this)
        tv_login2_forget.setOnClickListener(this)
        tv_login2_wechat.setOnClickListener(this)
        tv_one_key_numpass2.setOnClickListener(this)
        iv_login2_pw.setOnClickListener(this)

        // The answer arrives asynchronously. Until it returns "3", sanJiDengBao stays false and
        // loginRegister sends an empty password.
        getLoginClass()

        if (isOneKey) {
            //SDK初始化
            if (!::mUIConfig.isInitialized) {
                // sdkInit has to come first because it assigns mPhoneNumberAuthHelper, which
                // BaseUIConfig.init receives. The isInitialized check on mUIConfig skips both
                // steps once setup has happened.
                sdkInit("YOUR_ONE_KEY_SECRET")
                mUIConfig = BaseUIConfig.init(mUIType, this, mPhoneNumberAuthHelper)
            }
            //一键登录
            oneKeyLogin()
        }

        ck_messg_login.setOnCheckedChangeListener { _, isChecked ->
            isCheckLogin = isChecked
        }
    }

    override fun onClick(v: View) {
        // Every click is dropped when Util.isFastClick() returns false.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.tv_private -> {
                //隐私政策
                ARouter.getInstance().build("/app/Web1Activity")
                    .withString("url", mPrivateUrl)
                    .withString("Type_title", "隐私政策")
                    .withInt("type", 0)
                    .navigation()
            }
            R.id.tv_service2 -> {
                //服务协议
                ARouter.getInstance().build("/app/Web1Activity")
                    .withString("url", mServiceUrl)
                    .withString("Type_title", "服务协议")
                    .withInt("type", 0)
                    .navigation()
            }
            R.id.tv_login2_code -> {
                //获得验证码
                getCode()
            }
            R.id.tv_login2 -> {
                //登录/注册
                loginRegister()
            }
            R.id.tv_login2_forget -> {
                //忘记密码
                ARouter.getInstance().build("/app/Forget2Activity").navigation()
            }
            // Passes the original extras plus path and isWeb, so password login can reach the same
            // destination, then closes this screen.
            R.id.tv_login2_pw -> {
                //密码登录
                ARouter.getInstance().build("/app/PwLoginActivity")
                    .with(intent.extras)
                    .withString("path", mPath)
                    .withBoolean("isWeb", isWeb).navigation()
                finish()
            }
            R.id.iv_login2_pw -> {
                //显示隐藏密码
                val isSelected = iv_login2_pw.isSelected
                // Passes the opposite of the current icon state, so each tap flips between masked
                // and plain text.
                showPw(!isSelected)
            }
            //SDK提供的一键登录
            R.id.tv_one_key_numpass2 -> {
                //SDK初始化
                if (!::mUIConfig.isInitialized) {
                    // If setup already ran from initEvent, the existing helper and UI config are
                    // reused and only a new token request is made.
                    sdkInit("YOUR_ONE_KEY_SECRET")
                    mUIConfig = BaseUIConfig.init(mUIType, this, mPhoneNumberAuthHelper)
                }
                //一键登录
                oneKeyLogin()
            }
            //微信登录
            R.id.tv_login2_wechat -> {
                //先判断是否同意条款
                if (!isCheckLogin) {
                    ToastUtils.showShort("请同意服务条款")
                    return
                }
                //初始化微信平台
                val wxappId = "YOUR_WECHAT_APP_ID"
                // A new IWXAPI is created and registered on each tap; mWxapi is assigned only
                // here.
                mWxapi = WXAPIFactory.createWXAPI(this, wxappId, true)
                //将应用的appId注册到微信
                mWxapi.registerApp(wxappId)
                if (mWxapi.isWXAppInstalled) {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    // This state string matches the bus tag that onBusCome subscribes to.
                    req.state = "wx_login"
                    mWxapi.sendReq(req)
                } else {
                    ToastUtils.showShort("您还未安装微信客户端！")
                }
            }
        }
    }

    @BusUtils.Bus(tag = "wx_login", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(code: String) {
        // Runs on the main thread with the WeChat code. Status 1 saves the session and finishes,
        // without going to mPath. Status 0 or -1 opens BindingActivity with the returned unionid
        // so a phone number can be bound, and this screen stays open. A null or other status does
        // nothing.
        mPayModel.wechatLogin(code, success = { jsonObj ->
            val status = jsonObj.getInteger("status")
            if (status != null && status.toInt() == 1) {
                UserUtil.login()
                UserUtil.saveUserId(jsonObj.getString("iuid"))
                UserUtil.saveToken(jsonObj.getString("token"))
                UserUtil.saveName(jsonObj.getString("name"))
                UserUtil.saveThe_img(jsonObj.getString("the_img"))
                RongUtil.LogInRongIM(
                    jsonObj.getString("iuid"),
                    jsonObj.getString("name"),
                    jsonObj.getString("the_img"),
                    this@MessageLoginActivity
                )
                BusUtils.post("RefreshData")
                BusUtils.post("RefresMessageFragment")
                if (isWeb) {
                    BusUtils.post("WebRefreshData")
                }
                // Because && binds tighter than ||, this reads as status 0 or status -1.
                finish()
            } else if (status != null && status.toInt() == 0 || status != null && status.toInt() == -1) {
                //绑定帐号
                ARouter.getInstance().build("/app/BindingActivity")
                    .with(intent.extras)
                    .withString("path", mPath)
                    .withBoolean("isWeb", isWeb)
                    .withString("unionId", jsonObj.getString("unionid"))
                    .navigation()
                ToastUtils.showShort("请绑定手机号码")
            }
        })
    }

    /**
     * 倒计时
     */
    private fun countDown(count: Long) {
        // With count 60, the interval emits 0 to 60 (take 61), which is mapped to 60 down to 0.
        // The button shows "60 s" to "0 s" over about a minute. On completion it shows send_code
        // again and becomes clickable. The button is disabled from the moment of subscription,
        // which blocks a second request during the countdown.
        mCodeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .take(count + 1)
            .map { aLong: Long ->
                count - aLong
            }
            .doOnSubscribe { tv_login2_code.isClickable = false }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ aLong: Long ->
                tv_login2_code.text = "$aLong s"
            }, { }) {
                tv_login2_code.text = resources.getString(R.string.send_code)
                tv_login2_code.isClickable = true
            }
    }

    /**
     * True only when the server's login class is "3". In that case SMS login also needs a
     * password.
     */
    private var sanJiDengBao = false

    //获取登录方式
    private fun getLoginClass() {
        mViewModel.getLoginClass { loginClass ->
            sanJiDengBao = loginClass == "3"
            if (sanJiDengBao) {
                // Shows the password block only for class "3". Otherwise it stays in its layout
                // state and no password is read.
                li_password_total.visibility = View.VISIBLE
                tv_login2.text = "注册/登录"
            }
        }
    }

    /**
     * 获得验证码
     */
    private fun getCode() {
        val phone = et_login2_username.text.toString()
        // isEmpty is already covered by the length check. Any text of 11 or more characters
        // passes, with no check on digits or maximum length.
        if (phone.isEmpty() || phone.length < 11) {
            ToastUtils.showShort(R.string.input_username)
            return
        }
        mIndexModel.getCode(phone) {
            // The countdown starts only in the success callback, so a failed send leaves the
            // button active.
            countDown(60)
        }

    }

    /**
     * 登录/注册
     */
    private fun loginRegister() {
        //先判断是否同意条款
        if (!isCheckLogin) {
            ToastUtils.showShort("请同意服务条款")
            return
        }

        val phone = et_login2_username.text.toString()
        if (phone.isEmpty() || phone.length < 11) {
            ToastUtils.showShort(R.string.input_username)
            return
        }
        val code = et_login2_code.text.toString()
        if (code.isEmpty()) {
            ToastUtils.showShort(R.string.input_code)
            return
        }
        if (sanJiDengBao) {
            //注册/登录时使用RSA加密
            val password2 = et_login2_password.text.toString()
            if (password2.isEmpty()) {
                ToastUtils.showShort(R.string.input_password)
                return
            }
            // A public key is fetched on every login attempt. The password bytes are encrypted
            // with it, and the encrypted result is sent in place of the plain password.
            mViewModel.getPublicKey {
                val keyBean = RSAUtil.getPublicKey(it)
                val key = RSAUtil.encryptDataByPublicKey(password2.toByteArray(), keyBean)
                val info = LoginPostInfo()
                info.phone = phone
                info.password = key
                info.code = code
                info.doc_or_user = 0
                info.the_class = 0
                login(info)
            }
        } else {
            val info = LoginPostInfo()
            info.phone = phone
            // Without class "3", the password field is sent as an empty string.
            info.password = ""
            info.code = code
            info.doc_or_user = 0
            info.the_class = 0
            login(info)
        }

    }

    /**
     * 登录
     * the_class 0短信登录 1密码登录 2一键登录
     */
    fun login(logindata: LoginPostInfo) {
        // Unlike getResultWithToken, this callback does not look at its count or message
        // arguments. It parses data as LoginData and finishes the login.
        mViewModel.login(JSON.toJSONString(logindata), false) { data, b, s ->
            val loginData = JSONObject.parseObject(data, LoginData::class.java)

            UserUtil.login()
            UserUtil.saveUserId(loginData.iuid)
            UserUtil.saveToken(loginData.token)
            UserUtil.saveName(loginData.name)
            UserUtil.saveThe_img(loginData.theImg)

            RongUtil.LogInRongIM(
                loginData.iuid,
                loginData.name,
                loginData.theImg,
                this@MessageLoginActivity
            )

            BusUtils.post("RefreshData")
            BusUtils.post("RefresMessageFragment")
            if (isWeb) {
                BusUtils.post("WebRefreshData")
            }
            if (mPath != null) {
                // Opens the requested route with the same extras before this screen finishes.
                ARouter.getInstance().build(mPath!!).with(intent.extras).navigation()
            }
            finish()
        }

    }

    /**
     * 显示隐藏密码
     */
    private fun showPw(isShow: Boolean) {
        iv_login2_pw.isSelected = isShow
        // A selected icon means masked, so true applies PasswordTransformationMethod and false
        // shows plain text.
        et_login2_password.transformationMethod =
            if (isShow) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        // When the field has focus and holds text, this puts the cursor back at the end after the
        // transformation changes.
        if (et_login2_password.hasFocus()) {
            val len = et_login2_password.text.toString()
            if (len.isNotEmpty()) {
                et_login2_password.setSelection(len.length)
            }
        }
    }

    /**
     * 生成随机密码
     */
    private fun setPassWord() {
        // Fills the password field with an 8-character random string from RandomUtil.
        val password = RandomUtil.randomStr(8)
        et_login2_password.setText(password)
    }

    companion object {
        /**
         * Page style for one-key login, handed to BaseUIConfig.init together with this activity
         * and the helper.
         */
        private const val mUIType = BaseUIConfig.TYPE_ONE_KEY_LOGIN
    }

    override fun onDestroy() {
        if (::mCodeDisposable.isInitialized) {
            if (!mCodeDisposable.isDisposed) {
                // Stops a running countdown so its subscriber no longer writes to the button after
                // the activity is gone.
                mCodeDisposable.dispose()
            }
        }
        super.onDestroy()
    }

    //绑定完成后关闭页面
    fun onBindFinshActivity() {
        finish()
    }

    //微信登录
    lateinit var mWxapi: IWXAPI

    /**
     * 初始化SDK
     *
     * @param secretInfo SDK密钥
     */
    // SDK初始化
    fun sdkInit(secretInfo: String) {
        // 创建SDK实例
        mTokenResultListener = object : TokenResultListener {
            // Every success callback hides the loading dialog. Code "600001" is only logged. Code
            // "600000" carries the token, which goes to the server, and then the listener is
            // detached. A parse failure is printed and swallowed.
            override fun onTokenSuccess(s: String) {
                hideLoadingDialog()
                try {
                    val tokenRet: TokenRet = TokenRet.fromJson(s)
                    if ("600001" == tokenRet.code) {
                        Log.i("TAG", "唤起授权页成功：$s")
                    }
                    if ("600000" == tokenRet.code) {
                        Log.i("TAG", "获取token成功")
                        val token = tokenRet.token
                        getResultWithToken(token)
                        mPhoneNumberAuthHelper.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Every failure hides the dialog and the one-key text, leaving the other login
            // methods, and detaches the listener. Code "700000" also finishes the activity.
            override fun onTokenFailed(s: String) {
                Log.e("haha", "获取token失败：$s")
                hideLoadingDialog()
                try {
                    val tokenRet: TokenRet = TokenRet.fromJson(s)
                    if ("700000" == tokenRet.code) {
                        finish()
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                tv_one_key_numpass2.visibility = View.GONE
                mPhoneNumberAuthHelper.setAuthListener(null)
            }
        }
        // The listener must already be assigned here, because getInstance receives it. The secret
        // is set on the helper after that.
        mPhoneNumberAuthHelper =
            PhoneNumberAuthHelper.getInstance(this, mTokenResultListener)
        // 开启框架日志输出
        mPhoneNumberAuthHelper.reporter.setLoggerEnable(true)
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo)
    }

    /**
     * 初始化参数配置
     */
    private fun oneKeyLogin() {
        // The helper is fetched again with the application context. Reading mTokenResultListener
        // or mUIConfig throws if sdkInit or BaseUIConfig.init has not run.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, mTokenResultListener)

        mUIConfig.configAuthPage()
        // 5000 is passed straight to the SDK as the token request timeout.
        getLoginToken(5000)
    }

    /**
     * 获取一键登录token
     */
    fun getLoginToken(timeOut: Int) {
        // The dialog is shown before the token request; both token callbacks dismiss it.
        showLoadingDialog("正在尝试一键登录")
        // The result arrives later on mTokenResultListener, not from this call.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut)
    }

    /**
     * SDK成功后通过token后台换取手机号
     * @param token
     */
    fun getResultWithToken(token: String) {
        // Only the SDK token is sent, with the_class 2 and no phone number or code.
        val info = LoginPostInfo()
        info.doc_or_user = 0
        info.token = token
        info.the_class = 2
        mViewModel.login(JSON.toJSONString(info), true) { data, count, msg ->
            if (count == 1) {
                val loginData = JSONObject.parseObject(data, LoginData::class.java)
                UserUtil.login()
                UserUtil.saveUserId(loginData.iuid)
                UserUtil.saveToken(loginData.token)
                UserUtil.saveName(loginData.name)
                UserUtil.saveThe_img(loginData.theImg)

                RongUtil.LogInRongIM(
                    loginData.iuid,
                    loginData.name,
                    loginData.theImg,
                    this
                )

                BusUtils.post("RefreshData")
                BusUtils.post("RefresMessageFragment")
                if (isWeb) {
                    BusUtils.post("WebRefreshData")
                }
                if (mPath != null) {
                    ARouter.getInstance().build(mPath!!).with(intent.extras).navigation()
                }
                // Closes the SDK's authorization page before this screen finishes.
                mPhoneNumberAuthHelper.quitLoginPage()
                finish()
            } else {
                if (msg != null) {
                    ToastUtils.showShort(msg)
                }
                mPhoneNumberAuthHelper.quitLoginPage()
            }

        }

    }

    /**
     * Assigned together with sdkInit in initEvent or in the one-key click. Its isInitialized state
     * tells both places whether setup has already run.
     */
    lateinit var mUIConfig: BaseUIConfig

    /**
     * Both are first assigned by sdkInit. oneKeyLogin fetches the helper again with the same
     * listener.
     */
    private lateinit var mTokenResultListener: TokenResultListener
    private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper

    /**
     * 自定义Loading框
     */
    lateinit var mProgressDialog: ProgressDialog

    /**
     * The dialog is created on the first call and reused after that. It can be cancelled, so the
     * user can dismiss it even if no token callback arrives.
     */
    fun showLoadingDialog(text: String) {
        if (!::mProgressDialog.isInitialized) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        mProgressDialog.setMessage(text)
        mProgressDialog.setCancelable(true)
        mProgressDialog.show()
    }

    fun hideLoadingDialog() {
        // mProgressDialog is only created in showLoadingDialog.
        if (this::mProgressDialog.isInitialized) {
            // Does nothing when the dialog was never created, because both token callbacks call
            // this even when no dialog has been shown.
            mProgressDialog.dismiss()
        }
    }
}
