/*
 * Sends every JSON conversion to a single converter obtained from GsonHandler on first use:
 * objects become strings, and strings become objects or typed lists. Parsing an object from a null
 * or empty string returns null without calling the converter.
 */
package com.weltavan.shopping_flutter

import com.weltavan.shopping_flutter.parse.GsonHandler
import com.weltavan.shopping_flutter.parse.JsonConverter

object JsonHelper {
    private val converter: JsonConverter by lazy {
        GsonHandler.getInstance()
    }

    fun convertObject2String(obj: Any?): String? {
        return converter.convertObject2String(obj)
    }

    /**
     * Unlike convertString2Object, this passes null or empty strings straight to the converter. It
     * requests a List with cls as its element type.
     */
    fun <T : Any> convertString2List(jsonStr: String?, cls: Class<T>): List<T>? {
        //用于解析list
        return converter.convertString2TemplateObject(jsonStr, List::class.java, cls)
    }

    fun <T> convertString2Object(jsonStr: String?, clazz: Class<T>?): T? {
        if (jsonStr.isNullOrEmpty()) {
            return null
        }
        return converter.convertString2Object(jsonStr, clazz)
    }

}
