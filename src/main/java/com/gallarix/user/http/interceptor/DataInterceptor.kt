/*
 * OkHttp interceptor that reads the first set-cookie header of each response. When that header's
 * first cookie contains token=, it stores the text after token= through UserUtil. The response
 * itself is returned unchanged.
 */
package com.gallarix.user.http.interceptor

import com.gallarix.user.util.UserUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DataInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originResponse = chain.proceed(chain.request())
        if (originResponse.headers("set-cookie").isNotEmpty()) {
            val cookies = originResponse.headers("set-cookie")[0].toString().split(";")
            if (cookies[0].isNotEmpty()){
                //服务器返回的cookie不为空
                if (cookies[0].contains("token=")){
                    //保存cookie
                    val token = cookies[0].split("token=")
                    UserUtil.saveToken(token[1])
                }
            }
        }
        return originResponse
    }
}
