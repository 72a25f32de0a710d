/*
 * Helpers shared by the Robolectric tests. They wait on the analytics SDK's worker thread, collect
 * tracked events through the SDK's track callback, read events stored by its content provider, and
 * call Flutter method channels as Dart would. `launch` starts FlutterMainActivity, which caches
 * its engine under ENGINE_ID; `engine` and `jsBridgeWebView` read that cache, so they need a
 * launched activity first.
 */
package com.nest.nesticket

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.welrazo.piaoxingqiu.flutter.FlutterMainActivity
import com.weltavan.framework.App
import com.weltavan.shopping_flutter.ShoppingFlutterPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CopyOnWriteArrayList

/** Waits for the Sensors Data SDK's task thread, which runs the tracking calls; reads may race its writes. */
fun await(condition: () -> Boolean) {
    // 250 tries 20 ms apart give roughly a 5 s limit; a condition that throws counts as not met
    // and is simply tried again.
    repeat(250) {
        if (runCatching(condition).getOrDefault(false)) return
        Thread.sleep(20)
    }
    fail("condition not met")
}

/**
 * A copy-on-write list, because the callback adds from the SDK's thread while the test thread
 * reads.
 */
val trackedEvents = CopyOnWriteArrayList<Pair<String, JSONObject>>()

fun listenToTracking() {
    // The list is top-level and outlives each test, so it is cleared before a new callback is
    // installed.
    trackedEvents.clear()
    SensorsDataAPI.sharedInstance(App.application).setTrackEventCallBack { name, properties ->
        trackedEvents += name to properties
        true
    }
}

fun trackedEvent(name: String): JSONObject {
    await { trackedEvents.any { it.first == name } }
    // Takes the last match, so a name tracked more than once gives its newest properties.
    return trackedEvents.last { it.first == name }.second
}

/** The events that the SDK stored, of one type such as profile_set. */
fun storedEvents(type: String): List<JSONObject> {
    val uri = Uri.parse("content://com.nest.nesticket.SensorsDataContentProvider/events")
    // Each stored row's column 1 is parsed as an event object and kept if its "type" matches;
    // `use` closes the cursor.
    return App.application.contentResolver.query(uri, null, null, null, null)!!.use { cursor ->
        generateSequence { if (cursor.moveToNext()) JSONObject(cursor.getString(1)) else null }
            .filter { it.optString("type") == type }.toList()
    }
}

/**
 * Runs every task already due on the main looper without moving its clock forward.
 */
fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Records how a channel replied. answered is set by all three outcomes, and an error keeps only
 * its code in value, so tests tell an error from a success only by that value.
 */
class Answer : MethodChannel.Result {
    var answered = false
    var value: Any? = null
    var notImplemented = false

    override fun success(result: Any?) {
        answered = true
        value = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answered = true
        value = errorCode
    }

    override fun notImplemented() {
        answered = true
        notImplemented = true
    }
}

/** Calls a channel's method as Dart does, and lets the main thread answer. */
fun BinaryMessenger.call(channel: String, method: String, arguments: Any? = null): Answer {
    val answer = Answer()
    invokeMethod(channel, MethodCall(method, arguments), answer)
    // Idling lets replies posted to the main thread arrive before returning; replies that wait for
    // a later event, such as an activity result, stay empty.
    idleMainLooper()
    return answer
}

/**
 * A null route still adds the extra, only with a null value.
 */
fun launch(route: String? = null): ActivityController<FlutterMainActivity> =
    Robolectric.buildActivity(FlutterMainActivity::class.java, Intent().putExtra(FlutterMainActivity.EXTRA_ROUTE, route)).setup()

/**
 * Fails with a null-pointer error when no engine is cached, for example before any launch or after
 * the activity is destroyed.
 */
val engine: FlutterEngine get() = FlutterEngineCache.getInstance().get(FlutterMainActivity.ENGINE_ID)!!

/** The plug-in's private WebView, where the JS bridge runs its scripts. */
fun jsBridgeWebView(): WebView {
    val plugin = engine.plugins.get(ShoppingFlutterPlugin::class.java)
    return ShoppingFlutterPlugin::class.java.getDeclaredField("webView").apply { isAccessible = true }.get(plugin) as WebView
}

const val TRACK_CHANNEL = "flutter.channel.tracker"
const val PICKER_CHANNEL = "flutter.channel.image.picker"
const val JS_CHANNEL = "flutter.channel.shopping.js.bridge"
