/*
 * Converts between objects and JSON strings through one shared Gson instance, behind the
 * JsonConverter interface. Parse failures are caught and turned into null results.
 */
package com.weltavan.shopping_flutter.parse

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Instances come only from getInstance, which lazily builds one shared GsonHandler.
 */
class GsonHandler private constructor() : JsonConverter {

    companion object {
        private val TAG = GsonHandler::class.java.toString()

        private val instanceLazy = lazy { GsonHandler() }

        fun getInstance() = instanceLazy.value

        private val gsonLazy = lazy { Gson() }

        fun getGson() = gsonLazy.value
    }

    override fun convertObject2String(obj: Any?): String? {
        return when (obj) {
            // A null object logs an error and yields an empty string, not null.
            null -> {
                Log.e(TAG, "params object is null")
                ""
            } else -> {
                getGson().toJson(obj)
            }
        }
    }

    override fun <T> convertString2Object(json: String?, clazz: Class<T>?): T? {
        try {
            return getGson().fromJson(json, clazz)
        } catch (e: Exception) {
            // Any parse exception, such as malformed JSON or a type mismatch, is printed, and the
            // method then returns null.
            e.printStackTrace()
        }
        return null
    }

    /**
     * The type is templateClass of cls, so Gson builds each element as cls. A parse failure is
     * logged and returns null.
     */
    override fun <T> convertString2TemplateObject(json: String?, templateClass: Class<*>, cls: Class<T>): List<T>? {
        val response: List<T>?
        try {
            // For example, templateClass List::class.java with cls Item gives the type List<Item>.
            val type: Type = TypeToken.getParameterized(templateClass, cls).type
            response = getGson().fromJson(json, type)
        } catch (e: Exception) {
            Log.e(TAG, "解析失败", e)
            return null
        }
        return response
    }
}
