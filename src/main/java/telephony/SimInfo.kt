/*
 * Reads the SIM subscriber id for callers, giving null rather than throwing when it can't.
 */
package telephony

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

object SimInfo {
    /**
     * Null without READ_PHONE_STATE, or where the system keeps the subscriber id from apps.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMSI(context: Context): String? {
        // Without the permission the lookup is skipped, and the result is null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return null
        // runCatching catches any throwable from the lookup, so a refusal by the system gives
        // null.
        return runCatching { (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId }.getOrNull()
    }
}
