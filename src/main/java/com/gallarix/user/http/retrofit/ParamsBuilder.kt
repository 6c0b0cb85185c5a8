package com.gallarix.user.http.retrofit

/**
 * @Description： 参数构建器
 */
object ParamsBuilder {

    /**
     * One map shared by all callers; build returns this same map, not a copy, so clearParams also
     * empties maps returned earlier.
     */
    private val paramsMap : HashMap<String, Any> by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
        HashMap()
    }

    fun clearParams(): ParamsBuilder {
        if (paramsMap.isNotEmpty()) paramsMap.clear()
        return this
    }

    fun addParams(key: String, value: Any): ParamsBuilder {
        paramsMap[key] = value
        return this
    }

    fun build(): HashMap<String, Any> {
        return paramsMap
    }
}
