/*
 * Tracking calls for sites: one registers the city name as a property sent with later events, and
 * one tracks a site selection with its city id.
 */
package track

import android.content.Context
import com.weltavan.android.trackdata.NMWTrackDataApi
import com.weltavan.framework.entity.SiteEn
import org.json.JSONObject

object TrackHelper {
    fun registerSiteNameProperties(context: Context, site: SiteEn) {
        NMWTrackDataApi.registerSensorDataSuperProperties(context, "siteName", site.cityName)
    }

    fun trackSelectSite(context: Context, cityId: String) {
        NMWTrackDataApi.track(context, "selectSite", JSONObject().put("cityId", cityId))
    }
}
