/*
 * Plugs fastjson into Retrofit both ways for every type, since neither method returns null or
 * reads the annotations.
 */
package com.gallarix.user.http.converter

import com.alibaba.fastjson.JSON
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * @Description：Retrofit 的 fastjson 转换器: response JSON -> the declared return type, request body -> JSON
 */
class FastJsonConverterFactory private constructor() : Converter.Factory() {

    companion object {
        /**
         * The constructor is private, so callers build each factory here.
         */
        fun create() = FastJsonConverterFactory()
    }

    /**
     * Reads the body as one string and parses it against the full reflected Type, keeping generic
     * element types; use closes the body even if parsing throws.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = Converter<ResponseBody, Any> { body ->
        body.use { JSON.parseObject<Any>(it.string(), type) }
    }

    /**
     * Serializes the value to UTF-8 JSON bytes under a fixed JSON media type.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = Converter<Any, RequestBody> { value ->
        JSON.toJSONBytes(value).toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
