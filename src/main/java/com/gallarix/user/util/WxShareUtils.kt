/*
 * Shares a web page as a card to a WeChat chat. The app must be installed, or the user only sees a
 * toast. The optional bitmap becomes a 150×150 JPEG thumbnail.
 */
package com.gallarix.user.util

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 微信分享
 */
object WxShareUtils {
    private const val THUMB_SIZE = 150

    /**
     * 分享网页到微信好友. description is the text under the title; bitmap (may be null) is
     * scaled down to the thumbnail.
     */
    @JvmStatic
    fun shareWeb(context: Context, appId: String, webUrl: String, title: String, description: String, bitmap: Bitmap?) {
        // true asks the SDK to check the app's signature.
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        // Registering the appId comes before any request is sent.
        api.registerApp(appId)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("您还未安装微信客户端！")
            return
        }
        val msg = WXMediaMessage(WXWebpageObject(webUrl))
        msg.title = title
        msg.description = description
        if (bitmap != null) {
            // Scales to exactly 150×150 whatever the aspect ratio, so a 300×200 image is squeezed.
            val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
            msg.thumbData = bmpToByteArray(thumb)
        }
        val req = SendMessageToWX.Req()
        // The timestamp makes each request's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        // Sends to a single chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    private fun bmpToByteArray(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // JPEG at quality 80 keeps the thumbnail data small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }
}
