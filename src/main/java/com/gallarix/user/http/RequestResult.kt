/*
 * Represents a request outcome: Failure holds a code and message, and Success wraps the parsed
 * HttpResponse, whose toString serializes it to JSON with fastjson.
 */
package com.gallarix.user.http

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.HttpResponse

sealed class RequestResult {

    class Failure(val code: Int, val message: String) : RequestResult() {
        override fun toString(): String {
            return "RequestResult(code=$code, message=$message)"
        }
    }

    class Success(val data: HttpResponse) : RequestResult() {
        override fun toString(): String {
            return JSON.toJSONString(data)
        }
    }
}
