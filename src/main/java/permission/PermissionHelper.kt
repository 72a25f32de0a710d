package permission

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object PermissionHelper {
    /**
     * Gives each registration its own key, so requests made at the same time don't share one.
     */
    private var requestCount = 0

    interface Callback {
        fun onPermissionGranted()

        fun onPermissionDenied()
    }

    /**
     * The app's own signature permission; only this app's builds may send what it guards.
     */
    @JvmStatic
    fun getDefaultPermission(context: Context): String = context.packageName + ".permission.DEFAULT"

    /**
     * Granted at once when every permission is held; otherwise shows the rationale and asks,
     * answering from the request's result.
     */
    fun requestPermissions(activity: FragmentActivity, permissions: List<String>, rationale: String, callback: Callback) {
        // An empty permission list counts as all granted.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionGranted()
            return
        }
        Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show()
        // Declared first so the callback can unregister the launcher it belongs to.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // Registered without a lifecycle owner, so it must be unregistered by hand, which the
        // callback does first.
        launcher = activity.activityResultRegistry.register(
            "permission#${requestCount++}", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // An empty result, as when the request is cancelled, counts as denied.
            if (result.isNotEmpty() && result.values.all { it }) callback.onPermissionGranted() else callback.onPermissionDenied()
        }
        launcher.launch(permissions.toTypedArray())
    }
}
