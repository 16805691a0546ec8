package image.decode

import android.graphics.BitmapFactory

object SampleSizeCalculator {
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {

        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // A non-positive request or a source already within bounds keeps 1. For 4000x3000 and
        // 1000x750, the loop stops at 4, giving 1000x750.
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
