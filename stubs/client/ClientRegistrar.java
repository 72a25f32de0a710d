// Stand-in for the push service's client (it can't be had here): it only logs the calls.
package client;

import android.content.Context;
import android.util.Log;

public final class ClientRegistrar {
    private static final String TAG = "ClientRegistrar";

    public static void registerClient(Context context) {
        Log.d(TAG, "registerClient " + context.getPackageName());
    }

    public static void unregisterClient(Context context) {
        Log.d(TAG, "unregisterClient " + context.getPackageName());
    }
}
