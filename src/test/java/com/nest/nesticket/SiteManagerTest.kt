/*
 * Tests SiteManager's choice of city: the default site, storing, tracking and reporting a
 * selection, a three-entry history, and cities set from GPS. Each test clears the current site and
 * installs a listener that records each reported city id in `told`. Stored values are read back
 * from the "nmw-site" preferences.
 */
package com.nest.nesticket

import android.content.Context
import com.weltavan.framework.App
import com.weltavan.framework.entity.SiteEn
import com.weltavan.framework.site.SiteChangeListener
import com.weltavan.framework.site.SiteManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SiteManagerTest {
    private val sites = SiteManager.instance
    private val told = mutableListOf<String?>()
    /**
     * A getter, so each read uses the preferences of the current test's application.
     */
    private val stored get() = App.application.getSharedPreferences("nmw-site", Context.MODE_PRIVATE)

    private fun city(id: String) = SiteEn().apply { cityId = id; cityName = "City $id" }

    @Before
    fun nothingChosen() {
        // The manager outlives each test's app; its preferences are new in each.
        sites.currentSite = null
        sites.listener = object : SiteChangeListener {
            override fun onSiteChange(site: SiteEn?) {
                told += site?.cityId
            }
        }
    }

    @Test
    fun defaultCityThenSelectionIsStoredTrackedAndTold() {
        // With nothing chosen, the current site falls back to city id "3101".
        assertEquals("3101", sites.currentSite!!.cityId)
        listenToTracking()
        // A nanoTime-based id cannot match a city already stored or listed, so the first selection
        // counts as a change.
        val id = "s${System.nanoTime()}"
        assertTrue(sites.selectAndSaveCitySite(city(id)))
        // Choosing the same city again returns false, and the listener is not told a second time.
        assertFalse(sites.selectAndSaveCitySite(city(id)))
        assertEquals(id, stored.getString("city_id", null))
        assertEquals(id, trackedEvent("selectSite").getString("cityId"))
        assertEquals(listOf(id), told)
    }

    @Test
    fun aFourthCityDropsTheOldestFromTheHistory() {
        val ids = (1..4).map { "h$it-${System.nanoTime()}" }
        ids.forEach { sites.selectAndSaveCitySite(city(it)) }
        // Four selections leave the last three in selection order; the first one has been dropped
        // from memory and from storage.
        assertEquals(ids.drop(1), sites.cityHistory.map { it.cityId })
        assertEquals(3, org.json.JSONArray(stored.getString("cityHistory", null)).length())
    }

    @Test
    fun aGpsCityAppliesOnlyWhileNoCityIsChosenOrStored() {
        sites.selectAndSaveSiteByGps(city("gps1"))
        assertEquals("gps1", sites.currentSite!!.cityId)
        // A second GPS city does not replace the first one, and the listener hears only "gps1".
        sites.selectAndSaveSiteByGps(city("gps2"))
        assertEquals("gps1", sites.currentSite!!.cityId)
        assertEquals(listOf("gps1"), told)
    }
}
