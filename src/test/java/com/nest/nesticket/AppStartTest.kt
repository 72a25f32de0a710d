/*
 * Launches FlutterMainActivity with a route and uses the cached engine's messenger to check that
 * Dart runs and that the route, tracking, picker and JS bridge channels answer. After destruction
 * the engine has left the cache, and each of the three checked channels reports not implemented.
 */
package com.nest.nesticket

import com.welrazo.piaoxingqiu.flutter.FlutterMainActivity
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start command: the launcher activity through the real App. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherRunsTheEngineAndItsChannelsUntilDestroyed() {
        listenToTracking()
        val activity = launch("/show/detail")
        // The engine is kept in a local because the shared getter fails once destruction removes
        // the engine from the cache.
        val engine = engine
        val messenger = engine.dartExecutor.binaryMessenger
        assertTrue(engine.dartExecutor.isExecutingDart)
        assertEquals("/show/detail", messenger.call("flutter.channel.route", "getInitialRoute").value)

        messenger.call(TRACK_CHANNEL, "track", mapOf("event" to "appStarted"))
        // This passes only after the SDK's thread has handed the event to the tracking callback.
        trackedEvent("appStarted")
        // Without the permission the picker asks for it instead of answering.
        assertFalse(messenger.call(PICKER_CHANNEL, "getPickerPaths", mapOf("selectCount" to 1)).answered)
        messenger.call(JS_CHANNEL, "callJs", mapOf("js" to "document.title"))
        assertEquals("javascript:document.title", shadowOf(jsBridgeWebView()).lastEvaluatedJavascript)

        activity.pause().stop().destroy()
        assertNull(FlutterEngineCache.getInstance().get(FlutterMainActivity.ENGINE_ID))
        for (channel in listOf("flutter.channel.route", TRACK_CHANNEL, PICKER_CHANNEL)) {
            // The method name does not matter here, because a channel with no handler answers not
            // implemented to any method.
            assertTrue(channel, messenger.call(channel, "getInitialRoute").notImplemented)
        }
    }
}
