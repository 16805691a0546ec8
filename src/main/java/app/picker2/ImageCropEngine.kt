package app.picker2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine

/**
 * Crops a picked picture to its centre square, at most [MAX_SIDE] pixels a side, written as JPEG
 * to the destination the picker gives, and hands the result back to the picker the way a crop
 * screen would.
 */
class ImageCropEngine(private val context: Context) : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        val result = Intent()
        val side = try {
            cropSquare(srcUri, destinationUri)
        } catch (e: Exception) {
            @Suppress("DEPRECATION")
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, result.putExtra(Crop.EXTRA_ERROR, e))
            return
        }
        result.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
            .putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, side)
            .putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, side)
            .putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f)
        @Suppress("DEPRECATION")
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, result)
    }

    /** Returns the side of the square written. */
    private fun cropSquare(src: Uri, dest: Uri): Int {
        val resolver = context.contentResolver
        val picture = resolver.openInputStream(src).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("not a picture: $src")
        val side = minOf(picture.width, picture.height)
        val square = Bitmap.createBitmap(picture, (picture.width - side) / 2, (picture.height - side) / 2, side, side)
        val out = if (side > MAX_SIDE) Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true) else square
        resolver.openOutputStream(dest).use { stream ->
            checkNotNull(stream) { "cannot write $dest" }
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        }
        return out.width
    }

    companion object {
        const val MAX_SIDE = 800
    }
}
