package com.gallarix.user.http.retrofit

/**
 * @Description： 参数构建器
 */
object ParamsBuilder {

    private val paramsMap : HashMap<String, Any> by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
        HashMap()
    }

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
