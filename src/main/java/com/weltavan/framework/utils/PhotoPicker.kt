/*
 * Results come back through the host activity, which must forward onActivityResult here. That call
 * decodes the chosen images, processes each, writes it to the cache dir and posts the list of
 * paths to the LiveData that observe exposes. The camera path yields one image at most.
 */
package com.weltavan.framework.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min

/**
 * Picks images from the album or the camera and delivers their file paths, at most selectCount,
 * each cropped to a centred square when crop is set and compressed to compressSize KB when
 * isCompress is set.
 */
class PhotoPicker(
    private val activity: FragmentActivity,
    private val selectCount: Int,
    private val compressSize: Int,
    private val crop: Boolean,
    private val isCompress: Boolean
) {
    /**
     * LiveData keeps the last list, so an observer added later still receives it; setting value
     * must happen on the main thread.
     */
    private val images = MutableLiveData<List<String>>()

    fun observe(owner: LifecycleOwner, observer: Observer<List<String>>) {
        images.observe(owner, observer)
    }

    fun openAlbum() {
        // EXTRA_ALLOW_MULTIPLE only asks for multiple selection; the count limit is applied to the
        // result by take(selectCount).
        val intent = Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectCount > 1)
        activity.startActivityForResult(intent, REQUEST_ALBUM)
    }

    fun openCamera() {
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick or missing data leaves images untouched, so observers hear nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val bitmaps = when (requestCode) {
            // Uris beyond selectCount are dropped before decoding, and any that fail to open or
            // decode are skipped, so the list can be shorter than the picks.
            REQUEST_ALBUM -> albumUris(data).take(selectCount).mapNotNull { decode(it) }
            // The camera intent carries no output Uri, so the image arrives as a Bitmap under the
            // "data" extra.
            REQUEST_CAMERA -> listOfNotNull(data.extras?.get("data") as? Bitmap)
            else -> return
        }
        images.value = bitmaps.map { save(it) }
    }

    private fun albumUris(data: Intent): List<Uri> {
        // A multi-select answers in clipData; a single pick may fill only data.
        val clipData = data.clipData ?: return listOfNotNull(data.data)
        return (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
    }

    private fun decode(uri: Uri): Bitmap? =
        activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }

    private fun save(source: Bitmap): String {
        val bitmap = if (crop) centreSquare(source) else source
        val out = ByteArrayOutputStream()
        var quality = 100
        // Quality steps down by 10 from 100 while the JPEG exceeds the limit. For example,
        // compressSize 200 stops at the first quality giving at most 204800 bytes, or after
        // quality 10. Without isCompress there is one pass at 100.
        do {
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            quality -= 10
        } while (isCompress && out.size() > compressSize * 1024 && quality > 0)
        val file = File(activity.cacheDir, "picked_${System.nanoTime()}.jpg")
        file.writeBytes(out.toByteArray())
        return file.path
    }

    private fun centreSquare(source: Bitmap): Bitmap {
        val size = min(source.width, source.height)
        // Offsets centre the square: a 400x300 bitmap gives size 300, cut from x 50, y 0.
        return Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
    }

    companion object {
        private const val REQUEST_ALBUM = 0x501
        private const val REQUEST_CAMERA = 0x502
    }
}
