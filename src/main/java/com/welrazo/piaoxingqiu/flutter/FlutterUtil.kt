/*
 * Converts Flutter call arguments (Kotlin maps, lists and arrays) into org.json objects, recursing
 * through nested collections. mapToJson and toJsonArray call each other through appendToArray for
 * nested values. Entries of unsupported types are left out rather than raising an error. handler
 * is created on first use and posts work onto the main thread.
 */
package com.welrazo.piaoxingqiu.flutter

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

object FlutterUtil {
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * arguments 参数 转换成 JSONArray
     */
    private fun toJsonArray(arguments: Any?): JSONArray {
        // A null or unsupported argument yields an empty array, while a JSONArray is returned as
        // the same instance.
        val json = JSONArray()
        when (arguments) {
            null -> {
            }
            is List<*> -> {
                for (argument in arguments) {
                    appendToArray(argument, json)
                }
            }
            is Array<*> -> {
                for (argument in arguments) {
                    appendToArray(argument, json)
                }
            }
            is JSONArray -> {
                return arguments
            }
            else -> {
                return json
            }
        }
        return json
    }

    /**
     * Only numbers, booleans, strings, maps, arrays and lists are appended; anything else,
     * including null, is skipped, so later elements move to lower indexes. Numbers go in unchanged
     * here, unlike in mapToJson.
     */
    private fun appendToArray(argument: Any?, json: JSONArray) {
        when (argument) {
            is Number -> {
                json.put(argument)
            }
            is Boolean -> {
                json.put(argument)
            }
            is String -> {
                json.put(argument)
            }
            is Map<*, *> -> {
                json.put(mapToJson(argument))
            }
            is Array<*> -> {
                json.put(toJsonArray(argument))
            }
            is List<*> -> {
                json.put(toJsonArray(argument))
            }
        }
    }

    /**
     * arguments 参数 转换成 JSONObject
     */
    fun mapToJson(arguments: Any?): JSONObject {
        val json = JSONObject()
        when (arguments) {
            null -> {
                return json
            }
            is Map<*, *> -> {
                for ((key, value) in arguments.entries) {
                    // The first non-String key ends the conversion and returns only the entries
                    // added before it.
                    if (key != null && key !is String) {
                        return json
                    }
                    // Values of other types, including null, leave the key out of the result.
                    when (value) {
                        is Number -> {
                            // The number is rebuilt from its text through a plain-digit
                            // BigDecimal, so a Double 1.0E-5 is stored as BigDecimal 0.000010
                            // instead of in exponent form.
                            json.putOpt(key as String, BigDecimal(BigDecimal(value.toString()).toPlainString()))
                        }
                        is Boolean -> {
                            json.putOpt(key as String, value)
                        }
                        is String -> {
                            json.putOpt(key as String, value)
                        }
                        is Map<*, *> -> {
                            json.putOpt(key as String, mapToJson(value))
                        }
                        is Array<*> -> {
                            json.putOpt(key as String, toJsonArray(value))
                        }
                        is List<*> -> {
                            json.putOpt(key as String, toJsonArray(value))
                        }
                    }
                }
            }
            is JSONObject -> {
                // An existing JSONObject is passed back as the same instance, not copied.
                return arguments
            }
            else -> {
                return json
            }
        }
        return json
    }
}
