/*
 * Wraps one shared Gson behind JsonParser. Failures never throw: a null object serializes to an
 * empty string, and parse errors log and return null.
 */
package com.weltavan.framework.network.parse

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import log.LogUtil

class GsonHandler private constructor() : JsonParser {

    override fun convertObject2String(data: Any?): String? {
        var json = ""
        if (data == null) {
            Log.e(tag, "params object is null")
        } else {
            json = gson.toJson(data)
        }
        return json
    }

    /**
     * Any exception, malformed JSON included, is caught, printed, and turned into a null result.
     */
    override fun <T> convertString2Object(json: String?, clazz: Class<T>?): T? {
        try {
            return gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 动态类型
     */
    override fun <T> convertString2TemplateObject(json: String?, templateClass: Class<*>, cls: Class<T>): List<T>? {
        return try {
            // For example, List::class.java and Foo::class.java give the type List<Foo> for Gson
            // to read.
            val type = TypeToken.getParameterized(templateClass, cls).type
            gson.fromJson<List<T>>(json, type)
        } catch (e: Exception) {
            LogUtil.e(tag, "解析失败", e)
            null
        }
    }

    companion object {
        val instance: GsonHandler by lazy {
            GsonHandler()
        }
        val gson: Gson by lazy { Gson() }
        private val tag = GsonHandler::class.java.toString()
    }
}
