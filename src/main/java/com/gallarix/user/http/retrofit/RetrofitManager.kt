/*
 * Builds the single RetrofitService proxy the first time service is read. It uses the base URL
 * from ApiServices, a fastjson converter and an OkHttp client configured with logging, header,
 * token and cache interceptors. The SYNCHRONIZED lazy delegate makes create run once, even when
 * several threads read service at the same time.
 */
package com.gallarix.user.http.retrofit

import com.gallarix.user.MyApp
import com.gallarix.user.common.ApiServices
import com.gallarix.user.http.converter.FastJsonConverterFactory
import com.gallarix.user.http.interceptor.AddHeaderInterceptor
import com.gallarix.user.http.interceptor.DataInterceptor
import com.gallarix.user.http.interceptor.HttpLoggingInterceptors
import com.gallarix.user.http.interceptor.NetCacheInterceptor
import com.gallarix.user.http.interceptor.NoNetCacheInterceptor
import java.io.File
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object RetrofitManager {

    val service by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        create()
    }

    private fun create(): RetrofitService {
        return Retrofit.Builder()
            .client(getHttpClient())
            .baseUrl(ApiServices.getBaseUrl())
            .addConverterFactory(FastJsonConverterFactory.create())
            .build()
            .create(RetrofitService::class.java)
    }

    /**
     * 创建okhttp客户端
     */
    private fun getHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptors()
        interceptor.level(HttpLoggingInterceptors.Level.BODY)
        builder.addInterceptor(interceptor)
        // NO_PROXY makes the client connect directly and ignore any system proxy settings.
        builder.proxy(Proxy.NO_PROXY)
        // Application interceptors run in the order added: logging, DataInterceptor,
        // AddHeaderInterceptor, then NoNetCacheInterceptor. NetCacheInterceptor runs only on
        // requests that reach the network, not on cache hits. The disk cache in http_cache holds
        // 15*1024*1024 = 15728640 bytes.
        return builder
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(DataInterceptor())
            .addInterceptor(AddHeaderInterceptor())
            .addNetworkInterceptor(NetCacheInterceptor())
            .addInterceptor(NoNetCacheInterceptor())
            .retryOnConnectionFailure(false)
            .cache(Cache(File(MyApp.getInstance().cacheDir, "http_cache"), (15 * 1024 * 1024).toLong()))
            .build()
    }
}
