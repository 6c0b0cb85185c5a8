/*
 * Singleton that collects request headers in one lazily created map through chained calls.
 * clearHeader empties the map, and build returns that same map rather than a copy.
 */
package com.gallarix.user.http.retrofit

/**
 * @Description： 请求头构建器
 */
object HeaderBuilder {

    private val headerMap: HashMap<String, Any> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HashMap()
    }

    fun clearHeader(): HeaderBuilder {
        if (headerMap.isNotEmpty()) headerMap.clear()
        return this
    }

    fun addHeaders(key: String, value: Any): HeaderBuilder {
        headerMap[key] = value
        return this
    }

    fun build(): HashMap<String, Any> {
        return headerMap
    }
}
