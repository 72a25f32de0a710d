/*
 * Serves one method, getInitialRoute, replying with the route given at construction, which may be
 * null; every other method gets notImplemented.
 */
package com.welrazo.piaoxingqiu.flutter.methodchannel.channel

import android.app.Activity
import bridge.FlutterChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Answers Dart's request for the route that the engine was started with.
 */
class RouteChannel(private val initialRoute: String?) : FlutterChannel {
    /**
     * Kept so onDestroy can unregister the handler; null before init and after destroy.
     */
    private var channel: MethodChannel? = null

    override val channelName: String
        get() = "flutter.channel.route"

    override fun initMethodChannel(context: Activity, binaryMessenger: BinaryMessenger) {
        channel = MethodChannel(binaryMessenger, channelName).apply {
            setMethodCallHandler { call, result ->
                if (call.method == "getInitialRoute") result.success(initialRoute) else result.notImplemented()
            }
        }
    }

    override fun onDestroy() {
        // Clearing the handler unregisters it from the messenger, so Dart calls on this name are
        // no longer answered here.
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
