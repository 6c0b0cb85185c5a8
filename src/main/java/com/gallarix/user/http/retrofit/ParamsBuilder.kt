package com.gallarix.user.http.retrofit

/**
 * @Description： 参数构建器
 */
object ParamsBuilder {

    // One map a thread: requests built at once on two IO threads (the search screen's tabs) keep their own values.
    private val paramsMaps = ThreadLocal.withInitial { HashMap<String, Any>() }
    private val paramsMap : HashMap<String, Any> get() = paramsMaps.get()!!

    fun clearParams(): ParamsBuilder {
        if (paramsMap.isNotEmpty()) paramsMap.clear()
        return this
    }

    /**
     * A null value is left out: a form or query map cannot carry null.
     */
    fun addParams(key: String, value: Any?): ParamsBuilder {
        if (value != null) paramsMap[key] = value
        return this
    }

    fun build(): HashMap<String, Any> {
        return HashMap(paramsMap)
    }
}
