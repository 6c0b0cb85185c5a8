/*
 * OkHttp interceptor that, when NetworkUtils reports no connection, rewrites the request so that
 * it is served only from the HTTP cache; otherwise the request is sent unchanged.
 */
package com.gallarix.user.http.interceptor

import com.blankj.utilcode.util.NetworkUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class NoNetCacheInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetworkUtils.isConnected()) {
            val cacheControl = CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(5 * 24 * 60 * 60, TimeUnit.SECONDS)
                    .build()
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build()
        }
        return chain.proceed(request)
    }
}
