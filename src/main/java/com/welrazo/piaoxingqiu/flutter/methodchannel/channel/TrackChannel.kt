/*
 * Forwards analytics calls from Flutter to NMWTrackDataApi. initMethodChannel registers a handler
 * that passes the application context to a companion dispatcher. The dispatcher parses the
 * arguments into TrackParam and maps the method name, through RouteMethod, to a private tracking
 * method. Every recognized call is answered with success(null) once that method returns, including
 * when it returns early for a null context or logs a conversion error. onDestroy detaches the
 * handler.
 */
package com.welrazo.piaoxingqiu.flutter.methodchannel.channel

import android.app.Activity
import android.content.Context

import bridge.FlutterChannel

import com.weltavan.android.trackdata.NMWTrackDataApi
import com.weltavan.framework.utils.JsonHelper
import com.welrazo.piaoxingqiu.flutter.FlutterUtil
import com.welrazo.piaoxingqiu.flutter.methodchannel.params.TrackParam

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import log.LogUtil

import org.json.JSONObject

class TrackChannel : FlutterChannel {

    private var channel: MethodChannel? = null

    companion object {
        /**
         * Arguments are round-tripped through JSON into TrackParam, so a missing field arrives as
         * null, and unknown method names are answered as not implemented.
         */
        private fun handleMethodCall(trackChannel: TrackChannel, context: Context?, call: MethodCall, result: MethodChannel.Result) {
            val param: TrackParam? = JsonHelper.convertString2Object(JsonHelper.convertObject2String(call.arguments),
                    TrackParam::class.java)
            when (call.method) {
                // A missing event or properties value is passed on as null; nothing here checks it
                // first.
                RouteMethod.TRACK.method -> trackChannel.track(context, param?.event, param?.properties)
                RouteMethod.TRACK_SHOW_ENTRANCE.method -> trackChannel.trackShowEntrance(context, param?.showEntrance)
                RouteMethod.TRACK_LOGIN.method -> trackChannel.trackLogin(context, param?.userId, param?.cellphone)
                RouteMethod.REGISTER_DYNAMIC_SUPER_PROPERTIES.method -> trackChannel.registerDynamicSuperProperties(context, param?.properties)
                else -> return result.notImplemented()
            }
            // Only the four known methods reach this line, because the else branch returns after
            // notImplemented.
            result.success(null)
        }
    }

    private fun trackLogin(context: Context?, userId: String?, cellphone: String?) {
        if (context == null) {
            return
        }
        NMWTrackDataApi.onLogin(context, userId, cellphone)
    }

    private fun registerDynamicSuperProperties(context: Context?, properties: Any?) {
        if (context == null) {
            return
        }

        // If mapToJson throws, the error is logged and jsonObj stays null until the fallback
        // below.
        var jsonObj: JSONObject? = null
        try {
            jsonObj = FlutterUtil.mapToJson(properties)
        } catch (e: Exception) {
            LogUtil.e("Exception", e.message)
        }

        // A failed or null conversion becomes an empty JSONObject, so registration always receives
        // a non-null object.
        jsonObj = jsonObj ?: JSONObject()

        NMWTrackDataApi.registerDynamicSuperProperties(context, jsonObj)
    }

    private fun track(context: Context?, eventName: String?, properties: Any?) {
        if (context == null) {
            return
        }
        // A conversion failure is only logged; the event is still sent with whatever jsonObj
        // holds.
        var jsonObj: JSONObject? = null
        try {
            jsonObj = FlutterUtil.mapToJson(properties)
        } catch (e: Exception) {
            LogUtil.e("Exception", e.message)
        }
        NMWTrackDataApi.track(context, eventName, jsonObj)
    }

    private fun trackShowEntrance(context: Context?, showEntrance: String?) {
        if (context == null) {
            return
        }
        // The value is stored as a super property under the fixed key "showEntrance", replacing
        // any earlier value under that key.
        NMWTrackDataApi.registerSensorDataSuperProperties(context, "showEntrance", showEntrance)
    }


    override val channelName: String
        get() = "flutter.channel.tracker"

    override fun initMethodChannel(context: Activity, binaryMessenger: BinaryMessenger) {
        // The application context is captured instead of the activity, so the registered handler
        // does not hold on to the activity.
        val applicationContext = context.applicationContext
        channel = MethodChannel(binaryMessenger, this.channelName).apply {
            setMethodCallHandler { call, result ->
                handleMethodCall(this@TrackChannel, applicationContext, call, result)
            }
        }
    }

    override fun onDestroy() {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    /**
     * Each string must match the method name that the Flutter side sends exactly; any other name
     * gets notImplemented.
     */
    private enum class RouteMethod(val method: String) {
        TRACK("track"),
        TRACK_LOGIN("trackLogin"),
        TRACK_SHOW_ENTRANCE("trackShowEntrance"),
        REGISTER_DYNAMIC_SUPER_PROPERTIES("registerDynamicSuperProperties")
    }
}
