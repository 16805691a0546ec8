/*
 * Computes how a video frame is placed on a canvas for each ImageView.ScaleType. The result is
 * stored in public fields: a scale for each axis, one uniform scale and a top-left offset. Callers
 * run computeScale and then read those fields, which keep their values until the next computeScale
 * or reset.
 */
package display.layout

import android.widget.ImageView
import kotlin.math.max

class VideoScaleCalculator {
    /**
     * Canvas position of the video's left edge; a negative value means the video extends past the
     * left side of the canvas.
     */
    var offsetX: Float = 0f
    var offsetY: Float = 0f
    var scaleX: Float = 1f
    var scaleY: Float = 1f
    /**
     * Uniform factor that equals scaleX and scaleY in every mode except FIT_XY, where it is the
     * larger of the two.
     */
    var scale: Float = 1f

    // 横向撑满
    var widthLimited = false

    fun computeScale(
        canvasWidth: Float, canvasHeight: Float,
        videoWidth: Float, videoHeight: Float,
        scaleType: ImageView.ScaleType
    ) {
        // A zero dimension returns before reset, which leaves the previous results in place and
        // avoids division by zero.
        if (canvasWidth == 0f || canvasHeight == 0f || videoWidth == 0f || videoHeight == 0f) return
        // Resetting first gives zero offsets to the branches that only set a scale, such as
        // FIT_START and the default case.
        reset()

        val dx = (canvasWidth - videoWidth) / 2
        val dy = (canvasHeight - videoHeight) / 2

        val videoRatio = videoWidth / videoHeight
        val canvasRatio = canvasWidth / canvasHeight

        val scaleHeight = canvasHeight / videoHeight
        val scaleWidth = canvasWidth / videoWidth

        when (scaleType) {
            ImageView.ScaleType.CENTER -> {
                offsetX = dx
                offsetY = dy
            }
            ImageView.ScaleType.FIT_CENTER -> {
                // A video wider than the canvas fits by width. For example, a 1280x720 video on a
                // 1080x1920 canvas gets scale 0.84375 and offsetY (1920 - 607.5) / 2 = 656.25.
                if (videoRatio > canvasRatio) {
                    widthLimited = true
                    scaleX = scaleWidth
                    scaleY = scaleWidth
                    scale = scaleWidth
                    offsetY = (canvasHeight - videoHeight * scaleWidth) / 2
                } else {
                    widthLimited = false
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    scale = scaleHeight
                    offsetX = (canvasWidth - videoWidth * scaleHeight) / 2
                }
            }
            ImageView.ScaleType.FIT_END -> {
                if (videoRatio > canvasRatio) {
                    widthLimited = true
                    scaleX = scaleWidth
                    scaleY = scaleWidth
                    scale = scaleWidth
                    // All the leftover space goes above or to the left of the video, which aligns
                    // it to the bottom or right edge.
                    offsetY = canvasHeight - videoHeight * scaleWidth
                } else {
                    widthLimited = false
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    scale = scaleHeight
                    offsetX = canvasWidth - videoWidth * scaleHeight
                }
            }
            ImageView.ScaleType.FIT_START -> {
                if (videoRatio > canvasRatio) {
                    widthLimited = true
                    scaleX = scaleWidth
                    scaleY = scaleWidth
                    scale = scaleWidth
                } else {
                    widthLimited = false
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    scale = scaleHeight
                }
            }
            ImageView.ScaleType.CENTER_CROP -> {
                // Crop takes the opposite factor to FIT_CENTER so that the video covers the
                // canvas. For the same 1280x720 video on 1080x1920, scale is 2.667 and offsetX is
                // (1080 - 3413.3) / 2 ≈ -1166.7.
                if (videoRatio > canvasRatio) {
                    widthLimited = false
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    scale = scaleHeight
                    offsetX = (canvasWidth - videoWidth * scaleHeight) / 2
                } else {
                    widthLimited = true
                    scaleX = scaleWidth
                    scaleY = scaleWidth
                    scale = scaleWidth
                    offsetY = (canvasHeight - videoHeight * scaleWidth) / 2
                }
            }
            ImageView.ScaleType.FIT_XY -> {
                // The axes stretch independently, and widthLimited is true when the width factor
                // is the larger one.
                scale = max(scaleWidth, scaleHeight)
                widthLimited = scaleWidth > scaleHeight
                scaleX = scaleWidth
                scaleY = scaleHeight
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Only a video strictly smaller on both axes stays unscaled and centered; one that
                // matches or exceeds the canvas goes through the FIT_CENTER calculation.
                if (videoWidth < canvasWidth && videoHeight < canvasHeight) {
                    offsetX = dx
                    offsetY = dy
                } else {
                    if (videoRatio > canvasRatio) {
                        widthLimited = true
                        scaleX = scaleWidth
                        scaleY = scaleWidth
                        scale = scaleWidth
                        offsetY = (canvasHeight - videoHeight * scaleWidth) / 2
                    } else {
                        widthLimited = false
                        scaleX = scaleHeight
                        scaleY = scaleHeight
                        scale = scaleHeight
                        offsetX = (canvasWidth - videoWidth * scaleHeight) / 2
                    }
                }
            }
            else -> {
                // The remaining type, MATRIX, scales uniformly by width with no ratio check and
                // zero offsets.
                widthLimited = true
                scaleX = scaleWidth
                scaleY = scaleWidth
                scale = scaleWidth
            }
        }
    }

    fun reset() {
        offsetX = 0f
        offsetY = 0f
        scaleX = 1f
        scaleY = 1f
        scale = 1f
        widthLimited = false
    }
}
