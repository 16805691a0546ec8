/*
 * Decodes the whole byte array, from offset zero to its size, into a Bitmap through BitmapFactory
 * with the caller's options.
 */
package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ByteArrayDecoder : BitmapDecoder<ByteArray>() {
    override fun decode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
    }
}
