package com.gallarix.user.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @Description：有网时的缓存拦截器 (network interceptor)
 *
 * Marks GET responses as cacheable with max-age 0: they are stored in the OkHttp cache, so that
 * NoNetCacheInterceptor can serve them when offline, but never served from the cache while online.
 */
class NetCacheInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (request.method != "GET") return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$ONLINE_MAX_AGE")
            .build()
    }

    private companion object {
        const val ONLINE_MAX_AGE = 0
    }
}
