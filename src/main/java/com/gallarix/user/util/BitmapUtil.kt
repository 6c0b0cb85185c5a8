package com.gallarix.user.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.LogUtils
import java.net.HttpURLConnection
import java.net.URL

/**
 * 网络图片转 Bitmap. It downloads on the calling thread, so call it off the main thread
 * (AndroidtoJs runs on the WebView's JavaBridge thread).
 */
object BitmapUtil {
    /** Returns null when the image cannot be fetched or decoded; a relative path gets baseUrl. */
    @JvmStatic
    fun getBitmap(url: String): Bitmap? {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(Util.getImageUrl(url)).openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            LogUtils.e("getBitmap: $url $e")
            null
        } finally {
            conn?.disconnect()
        }
    }
}
