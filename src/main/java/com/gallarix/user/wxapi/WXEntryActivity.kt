/*
 * Receives WeChat's answer to an authorization request, forwards the granted code over BusUtils
 * and then closes. onCreate hands the launching intent to the SDK, which calls onReq or onResp.
 * Only onResp acts.
 */
package com.gallarix.user.wxapi

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.BusUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信授权回调：登录（state "wx_login"，交给 MessageLoginActivity）或提现绑定微信（交给 Withdraw1Fragment）
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        // Only an accepted authorization hands its code on; a cancel or a denial just closes.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The state picks the bus tag: "wx_login" posts on the login tag, and any other state,
            // null included, posts on "wx_bind". The code is the payload in both cases.
            BusUtils.post(if (resp.state == "wx_login") "wx_login" else "wx_bind", resp.code)
        }
        // The screen closes whatever the response was, so it never stays open after WeChat
        // answers.
        finish()
    }
}
