/*
 * Serves ARouter's SerializationService by handing every conversion to fastjson: objects become
 * JSON text, and JSON text is parsed back into a Class or a generic Type.
 */
package com.gallarix.user.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.fastjson.JSON

import java.lang.reflect.Type

class JsonService : SerializationService {
    /**
     * Needs no setup, because fastjson is used only through its static JSON methods.
     */
    override fun init(context: Context) {

    }

    override fun <T> json2Object(text: String, clazz: Class<T>): T {
        return JSON.parseObject(text, clazz)
    }

    override fun object2Json(instance: Any): String {
        return JSON.toJSONString(instance)
    }

    override fun <T> parseObject(input: String, clazz: Type): T {
        return JSON.parseObject(input, clazz)
    }
}
