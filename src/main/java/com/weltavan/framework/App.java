/*
 * Application that publishes itself in a static field and starts tracking in two steps when
 * created.
 */
package com.weltavan.framework;

import android.content.pm.ApplicationInfo;

import com.weltavan.android.baseapp.BaseApplication;
import com.weltavan.android.trackdata.TrackConfig;
import com.welrazo.piaoxingqiu.common.track.AppTrackHelper;

public class App extends BaseApplication {
    public static App application;

    public static App getApplication() {
        return application;
    }

    public static boolean isDebug() {
        // Tests FLAG_DEBUGGABLE in the app's info flags; needs onCreate to have set application
        // first.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isQa() {
        return application.getResources().getBoolean(R.bool.is_qa);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so anything the base class reaches through getApplication or
        // isDebug already sees this instance.
        application = this;
        super.onCreate();
        TrackConfig trackConfig = new TrackConfig(getString(R.string.track_server_url));
        // preInit runs before delayInit, both with the same config.
        AppTrackHelper.INSTANCE.preInit(this, trackConfig, isDebug());
        // No consent screen waits here, so the delayed part of tracking starts at once.
        AppTrackHelper.INSTANCE.delayInit(this, trackConfig);
    }
}
