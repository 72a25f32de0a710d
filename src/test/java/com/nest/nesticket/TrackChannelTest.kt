/*
 * Calls each method of the tracker channel and checks the outcome at the Sensors Data SDK. The
 * checks cover tracked events and their properties, a dynamic super property, the login id and the
 * showEntrance super property. An unknown method tracks nothing. The SDK works on its own thread,
 * so each check waits for it.
 */
package com.nest.nesticket

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.weltavan.framework.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackChannelTest {
    private val api get() = SensorsDataAPI.sharedInstance(App.application)

    @Test
    fun trackChannelHandsEachMethodToTheSdk() {
        listenToTracking()
        launch()
        val messenger = engine.dartExecutor.binaryMessenger
        messenger.call(TRACK_CHANNEL, "registerDynamicSuperProperties", mapOf("properties" to mapOf("abTest" to "b")))
        // The price 1.0E10 should reach the event written plainly as 10000000000.
        messenger.call(TRACK_CHANNEL, "track", mapOf("event" to "showClick", "properties" to mapOf("price" to 1.0E10, "name" to "x")))
        val event = trackedEvent("showClick")
        assertEquals("10000000000", event.get("price").toString())
        assertEquals("x", event.getString("name"))
        // The abTest value registered dynamically above is attached to the event.
        assertEquals("b", event.getString("abTest"))
        // Counted before the unknown call; waiting for "after" shows the SDK got past it, so only
        // "after" may follow.
        val count = trackedEvents.size
        messenger.call(TRACK_CHANNEL, "unknown", mapOf("event" to "ignored"))
        messenger.call(TRACK_CHANNEL, "track", mapOf("event" to "after"))
        trackedEvent("after")
        assertEquals(listOf("after"), trackedEvents.drop(count).map { it.first })

        messenger.call(TRACK_CHANNEL, "trackLogin", mapOf("userId" to "flutterUser", "cellphone" to "139"))
        // The login id and super properties change on the SDK's thread, so they are polled.
        await { api.loginId == "flutterUser" }
        messenger.call(TRACK_CHANNEL, "trackShowEntrance", mapOf("showEntrance" to "banner"))
        await { api.superProperties.optString("showEntrance") == "banner" }
    }
}
