/*
 * Keeps the current city and a short history of chosen cities in the "nmw-site" SharedPreferences
 * file. The first access to the lazy singleton runs init, which loads the history and restores the
 * saved current site. currentSite's getter then falls back to the stored city id and name, and
 * finally to a default city, reporting the result to TrackHelper. selectAndSaveCitySite saves a
 * choice, updates the history and notifies the listener. selectAndSaveSiteByGps applies a located
 * city only when no city id is stored.
 */
package com.weltavan.framework.site

import android.content.Context
import com.weltavan.framework.App
import com.weltavan.framework.entity.SiteEn
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import track.TrackHelper
import java.util.LinkedList
import log.LogUtil

class SiteManager private constructor() : SiteProvider {

    /**
     * The backing field is volatile, so a site written on one thread is seen by reads on others.
     */
    @Volatile
    override var currentSite: SiteEn? = null

    get() {
        // The field is rebuilt from city_id and city_name only while it is empty, for instance
        // after current_address failed to parse. An empty city_id leaves it null.
        if (field == null) {
            val sharedPreferences = App.getApplication().getSharedPreferences("nmw-site", Context.MODE_PRIVATE)
            val cityId = sharedPreferences.getString("city_id", null)
            if (!cityId.isNullOrEmpty()) {
                field = SiteEn()
                field!!.cityId = cityId
                field!!.cityName = sharedPreferences.getString("city_name", "")
            }
        }

        // The default city is returned but not stored, so the field stays null and each later read
        // repeats the preferences lookup.
        val site = field ?: createDefaultSite()
        //设置site信息属性
        TrackHelper.registerSiteNameProperties(App.getApplication(), site)
        return site
    }
    override var locationCityId: String? = null
    /**
     * Indexes the sites in cityHistory by cityId so duplicate checks are cheap. Both are updated
     * together.
     */
    private val cityMap: MutableMap<String, SiteEn> = HashMap()
    /**
     * Kept oldest first, so trimming always removes index 0.
     */
    val cityHistory: MutableList<SiteEn> = LinkedList()
    var listener: SiteChangeListener? = null

    private fun createDefaultSite(): SiteEn {
        val site = SiteEn()
        site.cityName = "上海"
        site.cityId = "3101"
        return site
    }

    private fun restoreCurrentSite() {
        val sharedPreferences = App.getApplication().getSharedPreferences("nmw-site", Context.MODE_PRIVATE)
        val addressString = sharedPreferences.getString(
            "current_address",
            null
        )
        if (addressString != null) {
            try {
                val addressJson = JSONObject(addressString)
                // This assignment goes through the setter into the field. Parse errors are
                // swallowed and leave the getter's fallbacks in place.
                currentSite = SiteEn.parseJsonObject(addressJson)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun loadCityHistory() {
        val sharedPreferences = App.getApplication().getSharedPreferences("nmw-site", Context.MODE_PRIVATE)
        val jsonArrayString = sharedPreferences.getString("cityHistory", null) ?: return
        var jsonArray: JSONArray? = null
        try {
            jsonArray = JSONArray(jsonArrayString)
        } catch (e: JSONException) {
            LogUtil.e("Exception", e.message)
        }
        if (jsonArray == null) {
            return
        }
        val length = jsonArray.length()
        for (i in 0 until length) {
            try {
                val jsonObject = jsonArray.getJSONObject(i)
                val site = SiteEn.parseJsonObject(jsonObject)
                if (site != null) {
                    // Duplicate cityIds are skipped, keeping the first occurrence.
                    if (!cityMap.containsKey(site.cityId) && cityHistory.size <= MAX_HISTORY_COUNT) {
                        cityMap[site.cityId] = site
                        cityHistory.add(site)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    private fun saveCurrentSite(site: SiteEn) {
        currentSite = site
        val sharedPreferences = App.getApplication().getSharedPreferences("nmw-site", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // The full JSON is stored along with separate id and name keys. The getter fallback and
        // the GPS check read those keys.
        editor.putString("current_address", site.jsonObject.toString())
        editor.putString("city_id", currentSite!!.cityId)
        editor.putString("city_name", currentSite!!.cityName)
        editor.apply()
        // apply writes asynchronously, so the listener can run before the write reaches disk.
        listener?.onSiteChange(currentSite)
    }

    private fun saveCityHistory(cityHistory: List<SiteEn>) {
        val sharedPreferences = App.getApplication().getSharedPreferences("nmw-site", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val jsonArray = JSONArray()
        for (site in cityHistory) jsonArray.put(site.jsonObject)
        editor.putString("cityHistory", jsonArray.toString())
        editor.apply()
    }

    fun destroyLocation() {
        LocationHelper.getInstance().onDestroy()
    }

    /**
     * 选择城市
     *
     * @param site 城市
     */
    override fun selectAndSaveCitySite(site: SiteEn?): Boolean {
        if (site == null) return false
        // The getter never returns null. With nothing stored, it compares against the default
        // 3101, and choosing that city returns false without saving.
        if (currentSite != null) {
            if (currentSite!!.cityId == site.cityId) return false
        }
        TrackHelper.trackSelectSite(App.getApplication(), site.cityId)
        saveCurrentSite(site)
        if (!cityMap.containsKey(site.cityId)) {
            cityMap[site.cityId] = site
            cityHistory.add(site)
            // For example, with history A, B, C, adding D makes size 4, so A is removed from both
            // collections, leaving B, C, D.
            while (cityHistory.size > MAX_HISTORY_COUNT) {
                val removed = cityHistory.removeAt(0)
                cityMap.remove(removed.cityId)
            }
            saveCityHistory(cityHistory)
        }

        return true
    }

    fun selectAndSaveSiteByGps(site: SiteEn?) {
        if (site == null) return
        // A chosen or stored city keeps precedence; the getter's default city does not count.
        val sharedPreferences = App.getApplication().getSharedPreferences("nmw-site", Context.MODE_PRIVATE)
        // 已有城市时不使用定位结果
        if (!sharedPreferences.getString("city_id", null).isNullOrEmpty()) return
        // A located city becomes current but is not added to the history.
        saveCurrentSite(site)
    }

    companion object {

        private const val MAX_HISTORY_COUNT = 3

        @JvmStatic
        val instance: SiteManager by lazy {
            SiteManager()
        }
    }

    /**
     * The init block sits after the property declarations, so cityMap and cityHistory already
     * exist when loadCityHistory fills them.
     */
    init {
        //初始化地址信息
        loadCityHistory()
        restoreCurrentSite()
    }
}
