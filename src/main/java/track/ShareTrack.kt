/*
 * Sends the share-cancel event, with no properties, through the tracking API.
 */
package track

import android.content.Context
import com.weltavan.android.trackdata.NMWTrackDataApi
import org.json.JSONObject

object ShareTrack {
    fun clickShareCancel(context: Context) {
        NMWTrackDataApi.track(context, "shareCancel", JSONObject())
    }
}
