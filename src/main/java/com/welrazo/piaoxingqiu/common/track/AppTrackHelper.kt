/*
 * Sets up analytics tracking through NMWTrackDataApi and tags events with one session id per
 * process. preInit initializes the tracker, registers the session id only in debug mode and sends
 * device details for a logged-in user, while delayInit runs the deferred init and always registers
 * the id. Both read the same lazily built trackSessionId, so every registration in a process
 * carries one value.
 */
package com.welrazo.piaoxingqiu.common.track

import android.content.Context
import com.weltavan.android.trackdata.NMWTrackDataApi
import com.weltavan.android.trackdata.TrackConfig
import com.weltavan.framework.user.UserManager
import com.weltavan.framework.utils.TimeUtils
import device.DeviceInfo
import telephony.SimInfo
import java.util.UUID

object AppTrackHelper {
    const val TAG = "MtlTrackHelper"

    /**
     * 1、每次启动生成新的 SessionId 并用注册到神策超级属性中，有效时间为本次应用启动期间
     * 例如：APP 启动，登录之前用到的 SessionId 跟登录之后用到的 SessionId 是一致的
     * 2、后续页面的所有事件都要带上该SessionId
     */
    private val trackSessionId: String by lazy {
        "${System.currentTimeMillis() / 1000}-${UUID.randomUUID()}"
    }

    fun delayInit(context: Context, newTrackConfig: TrackConfig?) {
        NMWTrackDataApi.delayInit(context, newTrackConfig)
        NMWTrackDataApi.registerSensorDataSuperProperties(context, "trackSessionId", trackSessionId)
    }

    fun preInit(context: Context, newTrackConfig: TrackConfig?, debugMode: Boolean) {
        NMWTrackDataApi.initialize(context, newTrackConfig, debugMode)

        if(debugMode) {
            NMWTrackDataApi.registerSensorDataSuperProperties(context, "trackSessionId", trackSessionId)
        }

        if (UserManager.get().isHasLogined) {
            val accountInfo = UserManager.get().currentUser()
            // Device details are sent only when the logged-in user has a non-null cellphone;
            // otherwise nothing is set.
            accountInfo.cellphone?.let {
                NMWTrackDataApi.setDeviceInfo(
                    context,
                    it,
                    DeviceInfo.getImei(context),
                    SimInfo.getIMSI(context),
                    TimeUtils.currentTimeFormat()
                )
            }
        }
    }
}
