/*
 * Thin object over the analytics SDK: every call but the two start methods fetches
 * sharedInstance(context) and passes its arguments straight through. Both start methods use the
 * configured server URL.
 */
package com.weltavan.android.trackdata

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The app's tracking API over the Sensors Data SDK. initialize starts the SDK without sending
 * anything; delayInit lets it send what it collects.
 */
object NMWTrackDataApi {
    fun initialize(context: Context, config: TrackConfig?, debugMode: Boolean) {
        // A null config passes a null server URL to the options.
        SensorsDataAPI.startWithConfigOptions(context, SAConfigOptions(config?.serverUrl).enableLog(debugMode))
        SensorsDataAPI.sharedInstance(context).enableNetworkRequest(false)
    }

    fun delayInit(context: Context, config: TrackConfig?) {
        // enableLog is not called here, unlike initialize.
        SensorsDataAPI.startWithConfigOptions(context, SAConfigOptions(config?.serverUrl))
        SensorsDataAPI.sharedInstance(context).enableNetworkRequest(true)
    }

    fun track(context: Context, eventName: String?, properties: JSONObject?) {
        SensorsDataAPI.sharedInstance(context).track(eventName, properties)
    }

    fun onLogin(context: Context, userId: String?, cellphone: String?) {
        val api = SensorsDataAPI.sharedInstance(context)
        api.login(userId)
        // login always runs, even with a null id; the cellphone profile property is set only when
        // one is given.
        cellphone?.let { api.profileSet("cellphone", it) }
    }

    fun onLogout(context: Context) {
        SensorsDataAPI.sharedInstance(context).logout()
    }

    fun registerSensorDataSuperProperties(context: Context, key: String, value: String?) {
        // JSONObject.put with a null value removes the key, so a null value registers an empty
        // object.
        SensorsDataAPI.sharedInstance(context).registerSuperProperties(JSONObject().put(key, value))
    }

    fun registerDynamicSuperProperties(context: Context, properties: JSONObject) {
        // The callback returns this same object each time, so later changes to it are what it
        // hands back.
        SensorsDataAPI.sharedInstance(context).registerDynamicSuperProperties { properties }
    }

    fun setDeviceInfo(context: Context, cellphone: String, imei: String?, imsi: String?, time: String) {
        // A null imei or imsi leaves that key out, since put with null removes it.
        SensorsDataAPI.sharedInstance(context).profileSet(
            JSONObject().put("cellphone", cellphone).put("imei", imei).put("imsi", imsi).put("reportTime", time)
        )
    }
}
