/*
 * City site with an id and a name, convertible to and from JSON.
 */
package com.weltavan.framework.entity

import org.json.JSONObject

class SiteEn {
    var cityId: String = ""
    var cityName: String = ""

    val jsonObject: JSONObject
        get() = JSONObject().put("cityId", cityId).put("cityName", cityName)

    companion object {
        fun parseJsonObject(jsonObject: JSONObject): SiteEn? {
            val cityId = jsonObject.optString("cityId")
            // optString gives empty for a missing key, so {"cityName":"x"} parses to null.
            if (cityId.isEmpty()) return null
            return SiteEn().also {
                it.cityId = cityId
                it.cityName = jsonObject.optString("cityName")
            }
        }
    }
}
