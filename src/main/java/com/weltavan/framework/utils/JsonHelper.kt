/*
 * Forwards JSON conversions to the Gson-based parser, which is created on first use.
 */
package com.weltavan.framework.utils

import com.weltavan.framework.network.parse.GsonHandler
import com.weltavan.framework.network.parse.JsonParser

object JsonHelper {
    private val parser: JsonParser by lazy {
        GsonHandler.instance
    }

    fun convertObject2String(obj: Any?): String? {
        return parser.convertObject2String(obj)
    }

    fun <T> convertString2List(str: String?, cls: Class<T>): List<T>? {
        // The parser is asked for a MutableList with cls as its element type.
        return parser.convertString2TemplateObject(str, MutableList::class.java, cls)
    }

    fun <T> convertString2Object(str: String?, cls: Class<T>?): T? {
        // Null or empty input returns null without calling the parser.
        return if (str.isNullOrEmpty()) null else parser.convertString2Object(str, cls)
    }
}
