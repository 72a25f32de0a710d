/*
 * Checks AppTrackHelper's start steps against the SDK's state. preInit with true registers
 * trackSessionId at once, with false it leaves that to delayInit. preInit reports device info as a
 * profile_set event only when a user is logged in. The SDK applies calls on its own thread, so
 * every check polls or waits through settle.
 */
package com.nest.nesticket

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.welrazo.piaoxingqiu.common.track.AppTrackHelper
import com.weltavan.android.trackdata.TrackConfig
import com.weltavan.framework.App
import com.weltavan.framework.entity.UserEn
import com.weltavan.framework.user.UserManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private val api get() = SensorsDataAPI.sharedInstance(App.application)
    private val config = TrackConfig(App.application.getString(R.string.track_server_url))

    /** Waits until the SDK has run what was queued before it. */
    private fun settle() {
        // A fresh nanoTime marker cannot equal an older value, so the wait ends only on this
        // registration.
        val marker = "${System.nanoTime()}"
        api.registerSuperProperties(JSONObject().put("marker", marker))
        await { api.superProperties.optString("marker") == marker }
    }

    /**
     * An empty or missing super property counts as no session id.
     */
    private fun sessionId() = api.superProperties.optString("trackSessionId").ifEmpty { null }

    private fun withoutSessionId() {
        api.unregisterSuperProperty("trackSessionId")
        await { sessionId() == null }
    }

    @Test
    fun startRegistersTheSessionIdAndReportsDeviceInfoOnlyForALoggedInUser() {
        // The app's own start registers it first.
        await { sessionId() != null }
        withoutSessionId()
        AppTrackHelper.preInit(App.application, config, true)
        await { sessionId() != null }
        val id = sessionId()!!
        // The id is digits, a hyphen, then 36 characters of hex digits and hyphens in the shape of
        // a UUID string.
        assertTrue(id.matches(Regex("\\d+-[0-9a-f-]{36}")))

        withoutSessionId()
        AppTrackHelper.preInit(App.application, config, false)
        settle()
        // After preInit with false, no id appears even once the SDK has settled.
        assertNull(sessionId())
        AppTrackHelper.delayInit(App.application, config)
        await { sessionId() != null }
        // delayInit registers the same id as before, so the id survives removal and registration.
        assertEquals(id, sessionId())

        // Counts stored profile_set events whose properties carry reportTime, which marks a device
        // report.
        fun deviceReports() = storedEvents("profile_set").count { it.getJSONObject("properties").has("reportTime") }
        UserManager.get().logout()
        AppTrackHelper.preInit(App.application, config, false)
        settle()
        assertEquals(0, deviceReports())

        UserManager.get().login(UserEn().apply { userId = "u1"; cellphone = "13800000000" })
        AppTrackHelper.preInit(App.application, config, false)
        // One login and one preInit give exactly one device report, with the user's cellphone in
        // it.
        await { deviceReports() == 1 }
        val properties = storedEvents("profile_set").last().getJSONObject("properties")
        assertEquals("13800000000", properties.getString("cellphone"))
    }
}
