package com.gallarix.user.http.interceptor

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer

/**
 * @Description：请求日志拦截器, logs each request and its response to logcat at the level set
 */
class HttpLoggingInterceptors : Interceptor {

    /** NONE logs nothing; BASIC the request and response lines; HEADERS adds the headers; BODY adds the bodies. */
    enum class Level { NONE, BASIC, HEADERS, BODY }

    private var level = Level.NONE

    fun level(level: Level) {
        this.level = level
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)

        Log.d(TAG, "--> ${request.method} ${request.url}")
        if (level >= Level.HEADERS && request.headers.size > 0) Log.d(TAG, request.headers.toString())
        val body = request.body
        if (level == Level.BODY && body != null) {
            // file uploads are not written out
            if (body is MultipartBody) {
                Log.d(TAG, "(multipart, ${body.parts.size} parts)")
            } else {
                val buffer = Buffer()
                body.writeTo(buffer)
                if (buffer.size > 0) Log.d(TAG, buffer.readUtf8())
            }
        }

        val start = System.nanoTime()
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        Log.d(TAG, "<-- ${response.code} ${response.request.url} (${ms}ms)")
        if (level >= Level.HEADERS) Log.d(TAG, response.headers.toString())
        if (level == Level.BODY) Log.d(TAG, response.peekBody(MAX_BODY).string())
        return response
    }

    private companion object {
        const val TAG = "HttpLog"
        const val MAX_BODY = 1024L * 1024
    }
}
