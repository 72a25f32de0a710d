/*
 * Logs a debug line when content is ready and does nothing else.
 */
package ui;

import android.util.Log;

public final class ActivityBootstrap {
    public static void onContentReady() {
        Log.d("ActivityBootstrap", "onContentReady");
    }
}
