package app.picker2

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File

/**
 * Shrinks each picked picture so that its longer side is at most [MAX_SIDE] pixels and writes it
 * as JPEG to the app's cache; the picker gets the new file's path for each source, or null when a
 * source could not be read.
 */
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener) {
        for (uri in source) {
            val path = try {
                compress(context, uri)
            } catch (e: Exception) {
                null
            }
            // The picker knows each source by its path (a file) or its text (a content uri).
            call.onCallback(if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path else uri.toString(), path)
        }
    }

    private fun compress(context: Context, uri: Uri): String? {
        val picture = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) } ?: return null
        val scale = MAX_SIDE.toFloat() / maxOf(picture.width, picture.height)
        val out = if (scale < 1f) {
            Bitmap.createScaledBitmap(picture, (picture.width * scale).toInt(), (picture.height * scale).toInt(), true)
        } else {
            picture
        }
        val file = File(context.cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { out.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return file.absolutePath
    }

    companion object {
        const val MAX_SIDE = 1280
        const val QUALITY = 80
    }
}
