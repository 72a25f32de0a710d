/*
 * Converts objects to JSON strings and back, including lists of a given element class.
 */
package com.weltavan.framework.network.parse

interface JsonParser {
    fun convertObject2String(data: Any?): String?

    fun <T> convertString2Object(json: String?, clazz: Class<T>?): T?

    fun <T> convertString2TemplateObject(json: String?, templateClass: Class<*>, cls: Class<T>): List<T>?
}
