/*
 * Connects a Flutter method channel to an album or camera image picker and replies with a list of
 * image paths. Each incoming call's arguments are parsed into ImagePickerParam. The call is then
 * routed to a permission request. When permission is granted, a new PhotoPicker is built from the
 * param, observed with the activity as lifecycle owner, and opened, and the paths it emits become
 * the reply. The host must forward onActivityResult so the current picker receives the album or
 * camera outcome, and must call onDestroy to detach the handler.
 */
package com.welrazo.piaoxingqiu.flutter.methodchannel.channel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import bridge.FlutterChannel
import bridge.ResultWrapper
import bridge.WrappedMethodChannel

import com.weltavan.framework.utils.JsonHelper
import com.weltavan.framework.utils.PhotoPicker
import com.nest.nesticket.R
import com.welrazo.piaoxingqiu.flutter.methodchannel.params.ImagePickerParam

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.lang.ref.WeakReference

import permission.PermissionHelper

import resource.getString

class ImagePickerChannel : FlutterChannel {
    /**
     * Weak, so this channel does not keep the activity alive. It is read only in onActivityResult,
     * to drop results after the activity is gone.
     */
    private var activityRef: WeakReference<Activity?>? = null

    private var channel: MethodChannel? = null
    /**
     * Only the most recently created picker is kept, so onActivityResult reaches just that one;
     * each new request replaces the previous one.
     */
    private var picker: PhotoPicker? = null
    private var param: ImagePickerParam? = null
    private val disposables = CompositeDisposable()

    override val channelName: String
        get() = "flutter.channel.image.picker"

    override fun initMethodChannel(context: Activity, binaryMessenger: BinaryMessenger) {
        activityRef = WeakReference(context)
        channel = WrappedMethodChannel(binaryMessenger, this.channelName,
                object : WrappedMethodChannel.Handler {
                    override fun onMethodCallWrapper(call: MethodCall, result: ResultWrapper) {
                        // The arguments are turned into a JSON string and parsed back, which
                        // converts Flutter's map into a typed ImagePickerParam. The field is
                        // overwritten on every call, whatever the method name.
                        param = JsonHelper.convertString2Object(JsonHelper.convertObject2String(call.arguments),
                                ImagePickerParam::class.java)
                        // Methods other than "getPickerPaths" and "openCamera" are not implemented.
                        when (call.method) {
                            "getPickerPaths" -> {
                                requestAlbumPermission(context, param, result)
                            }
                            "openCamera" -> {
                                requestCameraPermission(context, param, result)
                            }
                            else -> result.notImplemented()
                        }
                    }
                })
    }

    private fun requestAlbumPermission(context: Context?, param: ImagePickerParam?, result: MethodChannel.Result?) {
        if (param == null) {
            return
        }

        if (context == null) {
            return
        }
        // The album path requests only storage write permission.
        val permissions = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The cast requires the activity passed to initMethodChannel to be a FragmentActivity;
        // once it succeeds, context is treated as one inside the callbacks.
        PermissionHelper.requestPermissions(context as FragmentActivity, permissions,
                "\u4e3a\u4e86\u80fd\u591f\u4e0a\u4f20\u56fe\u7247\uff0c\u6211\u4eec\u4f1a\u7533\u8bf7\u83b7\u53d6\u8bfb\u5199\u6587\u4ef6\u6743\u9650\u3002",
                object : PermissionHelper.Callback {
                    override fun onPermissionGranted() {
                        // Here param is already known to be non-null and context to be a
                        // FragmentActivity, which lets both go to the non-null parameters of
                        // startOpenAlbum.
                        startOpenAlbum(activity = context, param = param, result = result)
                    }

                    // A denial shows a toast and answers with no paths.
                    override fun onPermissionDenied() {
                        Toast.makeText(context, getString(R.string.no_permission), Toast.LENGTH_SHORT).show()
                        result?.success(emptyList<String>())
                    }
                })
    }

    private fun requestCameraPermission(context: Context?, param: ImagePickerParam?, result: MethodChannel.Result?) {
        if (param == null) {
            return
        }

        if (context == null) {
            return
        }
        // Capturing from the camera asks for camera and storage write permission together.
        val permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper.requestPermissions(context as FragmentActivity, permissions,
                "\u4e3a\u4e86\u80fd\u591f\u7f16\u8f91\u4e0a\u4f20\u5934\u50cf\uff0c\u6211\u4eec\u4f1a\u7533\u8bf7\u83b7\u53d6\u76f8\u673a\u3001\u8bfb\u5199\u6587\u4ef6\u6743\u9650\u3002",
                object : PermissionHelper.Callback {
                    override fun onPermissionGranted() {
                        // startOpenCamera receives the same non-null param and FragmentActivity as
                        // the album path.
                        startOpenCamera(context, param, result)
                    }

                    override fun onPermissionDenied() {
                        Toast.makeText(context, getString(R.string.no_permission), Toast.LENGTH_SHORT).show()
                        result?.success(emptyList<String>())
                    }
                })
    }
    private fun startOpenAlbum(activity: FragmentActivity, param: ImagePickerParam, result: MethodChannel.Result?) {
        // A new picker is built from the param's selectCount, compressSize, crop and isCompress
        // values.
        picker =
            PhotoPicker(activity, param.selectCount, param.compressSize, param.crop, param.isCompress)
        // Observing with the activity as lifecycle owner ties delivery of the picked paths to that
        // activity's lifecycle.
        picker!!.observe(activity) { images: List<String> ->
            // Sends the picked image paths back to Flutter
            result?.success(images)
        }
        picker!!.openAlbum()
    }

    private fun startOpenCamera(activity: FragmentActivity, param: ImagePickerParam, result: MethodChannel.Result?) {
        // This is built the same way as the album picker, so selection count, compression and crop
        // settings also apply to camera captures.
        picker =
            PhotoPicker(activity, param.selectCount, param.compressSize, param.crop, param.isCompress)
        picker!!.observe(activity) { images: List<String> ->
            // Sends the captured image paths back to Flutter
            result?.success(images)
        }
        picker!!.openCamera()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive after the activity has been collected are ignored and never reach
        // the picker.
        if (activityRef?.get() == null) return
        picker?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Clearing the disposables happens before the handler is removed.
        disposables.clear()
        channel?.setMethodCallHandler(null)
        channel = null
    }

}
