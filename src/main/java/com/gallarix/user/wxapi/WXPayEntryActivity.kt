/*
 * Receives WeChat Pay results: onCreate hands the launching intent to the SDK, which calls back
 * onResp with the payment response. Success posts a bus event, while a user cancel or common error
 * shows a failure toast.
 */
package com.gallarix.user.wxapi

import android.app.Activity
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        LogUtils.d(JSON.toJSONString(resp))
        when (resp.errCode) {
            // Subscribers registered under the "pay_success" tag react to a completed payment.
            BaseResp.ErrCode.ERR_OK -> BusUtils.post("pay_success")

            BaseResp.ErrCode.ERR_USER_CANCEL,
            BaseResp.ErrCode.ERR_COMM -> ToastUtils.showShort("支付失败！")
            else -> {
            }
        }
        // Closes the activity for every response code, including the ones ignored above.
        finish()
    }

}
