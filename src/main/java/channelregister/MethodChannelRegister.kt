/*
 * Fans each activity lifecycle call out to a fixed list of two channels, in list order, so the
 * caller can treat them as one.
 */
package channelregister

import android.app.Activity
import android.content.Intent
import bridge.FlutterChannel
import com.welrazo.piaoxingqiu.flutter.methodchannel.channel.ImagePickerChannel
import com.welrazo.piaoxingqiu.flutter.methodchannel.channel.TrackChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The method channels that live while an engine is attached to its activity.
 */
class MethodChannelRegister {
    /**
     * Built once with the register, so a later initMethodChannel reuses these same instances.
     */
    private val channels: List<FlutterChannel> = listOf(TrackChannel(), ImagePickerChannel())

    fun initMethodChannel(activity: Activity, binaryMessenger: BinaryMessenger) {
        channels.forEach { it.initMethodChannel(activity, binaryMessenger) }
    }

    fun onDestroy() {
        channels.forEach { it.onDestroy() }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each channel gets every result whatever its requestCode, so picking out its own falls to
        // the channel.
        channels.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
