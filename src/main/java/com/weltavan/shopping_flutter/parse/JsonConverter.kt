/*
 * Converts objects to JSON strings and back, including lists of a given element class.
 */
package com.weltavan.shopping_flutter.parse

interface JsonConverter {
    fun convertObject2String(obj: Any?): String?

    fun <T> convertString2Object(json: String?, clazz: Class<T>?): T?

    fun <T> convertString2TemplateObject(json: String?, templateClass: Class<*>, cls: Class<T>): List<T>?
}
