/*
 * Contract for a named channel that an activity sets up on a messenger and tears down; result
 * forwarding defaults to doing nothing.
 */
package bridge

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.BinaryMessenger

interface FlutterChannel {
    val channelName: String

    fun initMethodChannel(context: Activity, binaryMessenger: BinaryMessenger)

    fun onDestroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
