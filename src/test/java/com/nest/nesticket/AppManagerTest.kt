/*
 * Checks that the location string is the content of location.json in the files dir, and empty when
 * that file is absent.
 */
package com.nest.nesticket

import com.weltavan.framework.App
import com.weltavan.framework.AppManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppManagerTest {
    @Test
    fun locationStringIsTheStoredLocationOrEmpty() {
        // Runs before the file exists.
        assertEquals("", AppManager.get().getLocationString())
        File(App.application.filesDir, "location.json").writeText("""{"city":"3101"}""")
        assertEquals("""{"city":"3101"}""", AppManager.get().getLocationString())
    }
}
