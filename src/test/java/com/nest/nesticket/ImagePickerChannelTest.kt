/*
 * Calls the image picker channel on the launched Flutter activity and plays the system's part
 * through Robolectric shadows. The test reads the intent the activity started for a result, feeds
 * back picked images, or denies the permission request. It then idles the main looper so the
 * channel's answer arrives. The permissions granted at the start decide whether the channel starts
 * the gallery or camera intent or asks for permission first.
 */
package com.nest.nesticket

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.weltavan.framework.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePickerChannelTest {
    /**
     * Writes a real 40×20 PNG into the cache dir, so each picked URI points at decodable image
     * data.
     */
    private fun imageUri(name: String): Uri {
        val file = File(App.application.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun albumPathsComeBackToDartAtMostSelectCount() {
        shadowOf(App.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch().get()
        // selectCount 1 caps the returned paths; crop and compression options are sent as Dart
        // would send them.
        val arguments = mapOf("selectCount" to 1, "crop" to true, "isCompress" to true, "compressSize" to 100)
        val answer = engine.dartExecutor.binaryMessenger.call(PICKER_CHANNEL, "getPickerPaths", arguments)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)

        val picked = Intent().apply {
            // Two images come back through ClipData, one more than selectCount, so a single path
            // in the answer shows the cap at work.
            clipData = ClipData.newRawUri("images", imageUri("a.png")).apply { addItem(ClipData.Item(imageUri("b.png"))) }
        }
        // receiveResult hands the picked intent to the activity as the result of the request it
        // started.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked)
        idleMainLooper()
        val paths = answer.value as List<*>
        assertEquals(1, paths.size)
        // The answer holds file paths, and the one returned points at a non-empty file.
        assertTrue(File(paths[0] as String).length() > 0)
    }

    @Test
    fun openCameraOpensTheCamera() {
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch().get()
        engine.dartExecutor.binaryMessenger.call(PICKER_CHANNEL, "openCamera", mapOf("selectCount" to 1))
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun aRefusedPermissionShowsTheToastAndAnswersNoPaths() {
        // No permission is granted here, so the call leads to a permission request instead of a
        // pick intent.
        val activity = launch().get()
        val answer = engine.dartExecutor.binaryMessenger.call(PICKER_CHANNEL, "getPickerPaths", mapOf("selectCount" to 1))
        val request = shadowOf(activity).lastRequestedPermission
        // The denial is fed back by calling onRequestPermissionsResult with the request's own code
        // and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idleMainLooper()
        assertEquals(App.application.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast())
        // A refusal still answers Dart, with an empty list rather than an error.
        assertEquals(emptyList<String>(), answer.value)
    }
}
