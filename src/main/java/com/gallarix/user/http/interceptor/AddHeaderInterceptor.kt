/*
 * OkHttp interceptor that copies each outgoing request, adds fixed client headers and passes the
 * request down the chain.
 */
package com.gallarix.user.http.interceptor

import com.gallarix.user.util.UserUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @Description：header添加拦截器
 */
class AddHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val builder = chain.request().newBuilder()
        builder.addHeader("Connection", "close")
        // The stored token is sent only while UserUtil reports a login, so anonymous requests
        // carry no token header.
        if (UserUtil.isLogin()) {
            builder.addHeader("token", UserUtil.getToken())
        }
        builder.addHeader("__client", "and")
        builder.addHeader("__cid", UserUtil.getUuid())
        return chain.proceed(builder.build())
    }
}
