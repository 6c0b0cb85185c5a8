/*
 * Runs the password login screen. It checks the agreement box, a phone entry of at least 11
 * characters and a non-empty password, then fetches the server's public key, RSA-encrypts the
 * password and posts the login through MineViewModel. On success it stores the user's id, token,
 * name and image, signs in to RongIM, posts refresh events and opens the optional "path" route
 * before finishing. The other controls switch to SMS login, open the forget screen or show the
 * policy pages, and the eye icon toggles password visibility.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.LoginData
import com.gallarix.user.model.LoginPostInfo
import com.gallarix.user.util.RSAUtil
import com.gallarix.user.util.RongUtil
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.MineViewModel
import kotlinx.android.synthetic.main.activity_pw_login.*

/**
 * 密码登录：密码用服务器公钥 RSA 加密后登录（the_class 1）
 */
class PwLoginActivity : BaseActivity(R.layout.activity_pw_login), View.OnClickListener {
    // Created on first use and scoped to this activity, so the key request and the login call in
    // login() go through the same MineViewModel.
    private val mViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    /**
     * 登录后跳转的路由（"path"），可为空
     */
    @JvmField
    var mPath: String? = null

    private var isWeb = false

    private val mPrivateUrl = "${ApiServices.baseUrl}/index/gethtml?IUID=user_private"
    private val mServiceUrl = "${ApiServices.baseUrl}/index/gethtml?IUID=terms_service"

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).setText(R.string.pw_login_title)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra leaves mPath null, and then login only finishes without navigating
        // anywhere.
        mPath = intent.getStringExtra("path")
        isWeb = intent.getBooleanExtra("isWeb", false)
        // Starts masked: showPw(true) selects the eye icon and applies the password
        // transformation.
        showPw(true)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        tv_pw_login.setOnClickListener(this)
        tv_pw_login_sms.setOnClickListener(this)
        tv_pw_login_forget.setOnClickListener(this)
        tv_pw_private.setOnClickListener(this)
        tv_pw_service.setOnClickListener(this)
        iv_pw_login_show.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.tv_pw_login -> login()
            R.id.iv_pw_login_show -> showPw(!iv_pw_login_show.isSelected)
            // Passes this intent's extras plus path and isWeb to the SMS screen, with isOneKey
            // false, then finishes this one so the two screens do not stack.
            R.id.tv_pw_login_sms -> {
                //验证码登录
                ARouter.getInstance().build("/app/MessageLoginActivity")
                    .with(intent.extras)
                    .withString("path", mPath)
                    .withBoolean("isWeb", isWeb)
                    .withBoolean("isOneKey", false)
                    .navigation()
                finish()
            }
            R.id.tv_pw_login_forget -> ARouter.getInstance().build("/app/Forget2Activity").navigation()
            R.id.tv_pw_private -> ARouter.getInstance().build("/app/Web1Activity")
                .withString("url", mPrivateUrl)
                .withString("Type_title", "隐私政策")
                .withInt("type", 0)
                .navigation()
            R.id.tv_pw_service -> ARouter.getInstance().build("/app/Web1Activity")
                .withString("url", mServiceUrl)
                .withString("Type_title", "服务协议")
                .withInt("type", 0)
                .navigation()
        }
    }

    /**
     * 取公钥加密密码后登录
     */
    private fun login() {
        if (!ck_pw_login.isChecked) {
            ToastUtils.showShort("请同意服务条款")
            return
        }
        val phone = et_pw_login_username.text.toString()
        // Only the length is checked: a 10-character entry is refused, while any 11 or more
        // characters pass, digits or not.
        if (phone.length < 11) {
            ToastUtils.showShort(R.string.input_username)
            return
        }
        val password = et_pw_login_password.text.toString()
        if (password.isEmpty()) {
            ToastUtils.showShort(R.string.input_password)
            return
        }
        // The key is fetched again on each attempt, and the password is encrypted only inside its
        // callback.
        mViewModel.getPublicKey { key ->
            val info = LoginPostInfo()
            info.phone = phone
            // toByteArray uses UTF-8 in Kotlin. Only this encrypted form is put into info.
            info.password = RSAUtil.encryptDataByPublicKey(password.toByteArray(), RSAUtil.getPublicKey(key))
            info.doc_or_user = 0
            info.the_class = 1
            mViewModel.login(JSON.toJSONString(info), false) { data, _, _ ->
                val loginData = JSONObject.parseObject(data, LoginData::class.java)
                // The id, token, name and image are saved before the RongIM login and before the
                // events are posted, so event handlers run after the save calls have returned.
                UserUtil.login()
                UserUtil.saveUserId(loginData.iuid)
                UserUtil.saveToken(loginData.token)
                UserUtil.saveName(loginData.name)
                UserUtil.saveThe_img(loginData.theImg)
                RongUtil.LogInRongIM(loginData.iuid, loginData.name, loginData.theImg, this)
                BusUtils.post("RefreshData")
                BusUtils.post("RefresMessageFragment")
                // WebRefreshData is posted only when isWeb came in true.
                if (isWeb) {
                    BusUtils.post("WebRefreshData")
                }
                if (mPath != null) {
                    // Forwards this intent's extras to the route opened after login. The null
                    // check just above is what makes the !! hold.
                    ARouter.getInstance().build(mPath!!).with(intent.extras).navigation()
                }
                finish()
            }
        }
    }

    /**
     * 显示隐藏密码（选中为隐藏）
     */
    private fun showPw(isHide: Boolean) {
        iv_pw_login_show.isSelected = isHide
        et_pw_login_password.transformationMethod =
            if (isHide) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        // Puts the cursor back at the end after the transformation method changes.
        et_pw_login_password.setSelection(et_pw_login_password.text.length)
    }
}
