package com.nest.nesticket

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.welrazo.piaoxingqiu.common.track.AppTrackHelper
import com.weltavan.android.trackdata.TrackConfig
import com.weltavan.framework.App
import com.weltavan.framework.entity.UserEn
import com.weltavan.framework.user.UserManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private val api get() = SensorsDataAPI.sharedInstance(App.application)
    private val config = TrackConfig(App.application.getString(R.string.track_server_url))

    /** Registers a marker after the calls under test; once it is seen, the SDK has run them all. */
    private fun superPropertiesAfter(block: () -> Unit): JSONObject {
        api.clearSuperProperties()
        block()
        val marker = "${System.nanoTime()}"
        api.registerSuperProperties(JSONObject().put("marker", marker))
        await { api.superProperties.optString("marker") == marker }
        return api.superProperties
    }

    @Test
    fun sessionIdIsRegisteredInDebugPreInitAndInDelayInit() {
        val debug = superPropertiesAfter { AppTrackHelper.preInit(App.application, config, true) }
        assertTrue(debug.getString("trackSessionId").matches(Regex("\\d+-[0-9a-f-]{36}")))
        assertFalse(superPropertiesAfter { AppTrackHelper.preInit(App.application, config, false) }.has("trackSessionId"))
        val delayed = superPropertiesAfter { AppTrackHelper.delayInit(App.application, config) }
        assertEquals(debug.getString("trackSessionId"), delayed.getString("trackSessionId"))
    }

    @Test
    fun deviceInfoIsReportedOnlyForALoggedInUserWithACellphone() {
        fun deviceReports() = storedEvents("profile_set").count { it.getJSONObject("properties").has("reportTime") }
        UserManager.get().logout()
        superPropertiesAfter { AppTrackHelper.preInit(App.application, config, false) }
        assertEquals(0, deviceReports())

        UserManager.get().login(UserEn().apply { userId = "u1"; cellphone = "13800000000" })
        AppTrackHelper.preInit(App.application, config, false)
        await { deviceReports() == 1 }
        val properties = storedEvents("profile_set").last().getJSONObject("properties")
        assertEquals("13800000000", properties.getString("cellphone"))
    }

    @Test
    fun trackChannelHandsEachMethodToTheSdk() {
        listenToTracking()
        launch()
        val messenger = engine.dartExecutor.binaryMessenger
        messenger.call(TRACK_CHANNEL, "registerDynamicSuperProperties", mapOf("properties" to mapOf("abTest" to "b")))
        messenger.call(TRACK_CHANNEL, "track", mapOf("event" to "showClick", "properties" to mapOf("price" to 1.0E10, "name" to "x")))
        val event = trackedEvent("showClick")
        assertEquals("10000000000", event.get("price").toString())
        assertEquals("x", event.getString("name"))
        assertEquals("b", event.getString("abTest"))

        messenger.call(TRACK_CHANNEL, "trackLogin", mapOf("userId" to "flutterUser", "cellphone" to "139"))
        await { api.loginId == "flutterUser" }
        messenger.call(TRACK_CHANNEL, "trackShowEntrance", mapOf("showEntrance" to "banner"))
        await { api.superProperties.optString("showEntrance") == "banner" }

        val count = trackedEvents.size
        messenger.call(TRACK_CHANNEL, "unknown", mapOf("event" to "ignored"))
        messenger.call(TRACK_CHANNEL, "track", mapOf("event" to "after"))
        trackedEvent("after")
        assertEquals(listOf("after"), trackedEvents.drop(count).map { it.first })
    }
}
