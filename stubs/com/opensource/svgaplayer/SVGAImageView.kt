// Stand-in for the SVGA player's view (com.opensource.svgaplayer.SVGAImageView, not served): not
// the real library. It draws the current frame of a cd.SvgaVideoItem (each sprite's shapes, with
// the frame's alpha, layout and transform, scaled to fit the view) and steps the frames at the
// movie's fps with a ValueAnimator, reporting to the callback as the library does. The layout
// attribute loopCount sets the number of loops (0, the default, loops until stopped).
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import cd.SvgaCallback
import cd.SvgaVideoItem

/**
 * Plays a cd.SvgaVideoItem through MovieDrawable. stepToFrame first stops any run, then clamps the
 * frame and can animate from it up to the frame count. The last value is clamped to frames - 1,
 * and each repeat replays from that same start frame. For example, 30 frames at 15 fps started at
 * frame 10 give (30 - 10) * 1000 / 15 = 1333 ms per loop, over frames 10 to 29.
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var callback: SvgaCallback? = null

    var loops = 0

    var clearsAfterStop = true

    var isAnimating = false
        private set

    private var animator: ValueAnimator? = null

    init {
        if (attrs != null) for (i in 0 until attrs.attributeCount) {
            when (attrs.getAttributeName(i)) {
                "loopCount" -> loops = attrs.getAttributeIntValue(i, 0)
                "clearsAfterStop" -> clearsAfterStop = attrs.getAttributeBooleanValue(i, true)
            }
        }
    }

    fun setVideoItem(videoItem: SvgaVideoItem?) {
        setImageDrawable(videoItem?.let { MovieDrawable(it) })
    }

    /** Shows [frame]; with [andPlay] plays on from there. */
    fun stepToFrame(frame: Int, andPlay: Boolean) {
        stopAnimation(false)
        val drawable = drawable as? MovieDrawable ?: return
        val item = drawable.item
        drawable.frame = frame.coerceIn(0, maxOf(item.frames - 1, 0))
        drawable.invalidateSelf()
        if (!andPlay || item.frames <= 0) return
        val from = drawable.frame
        isAnimating = true
        animator = ValueAnimator.ofInt(from, item.frames).apply {
            interpolator = LinearInterpolator()
            duration = maxOf(1L, (item.frames - from) * 1000L / maxOf(item.fps, 1))
            repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
            addUpdateListener {
                val current = (it.animatedValue as Int).coerceAtMost(item.frames - 1)
                if (current != drawable.frame) {
                    drawable.frame = current
                    drawable.invalidateSelf()
                }
                callback?.onFrame(current, (current + 1).toDouble() / item.frames)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    callback?.onRepeat()
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    animator = null
                    callback?.onFinished()
                }
            })
            start()
        }
    }

    fun startAnimation() = stepToFrame(0, true)

    fun pauseAnimation() {
        stopAnimation(false)
        callback?.onPause()
    }

    fun stopAnimation() = stopAnimation(clearsAfterStop)

    /** Stops without reporting onFinished; [clear] blanks the view. */
    fun stopAnimation(clear: Boolean) {
        animator?.run {
            removeAllListeners()
            removeAllUpdateListeners()
            cancel()
        }
        animator = null
        isAnimating = false
        (drawable as? MovieDrawable)?.let {
            it.cleared = clear
            it.invalidateSelf()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterStop)
    }

    private class MovieDrawable(val item: SvgaVideoItem) : Drawable() {
        var frame = 0
        var cleared = false
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val rect = RectF()

        override fun draw(canvas: Canvas) {
            if (cleared || item.width <= 0f || item.height <= 0f) return
            val scale = minOf(bounds.width() / item.width, bounds.height() / item.height)
            canvas.save()
            canvas.translate(bounds.left + (bounds.width() - item.width * scale) / 2, bounds.top + (bounds.height() - item.height * scale) / 2)
            canvas.scale(scale, scale)
            for (sprite in item.sprites) {
                val f = sprite.getOrNull(frame) ?: continue
                if (f.alpha <= 0f) continue
                canvas.save()
                canvas.concat(f.transform)
                canvas.translate(f.layout.left, f.layout.top)
                for (shape in f.shapes) {
                    val fill = shape.fill ?: continue
                    paint.color = fill
                    paint.alpha = (android.graphics.Color.alpha(fill) * f.alpha).toInt()
                    val a = shape.args
                    fun v(name: String) = a.optDouble(name, 0.0).toFloat()
                    // Only filled rect and ellipse shapes are drawn here; strokes, other shape
                    // types and sprite bitmaps are skipped, whereas the SVGA player draws them.
                    when (shape.type) {
                        "rect" -> {
                            rect.set(v("x"), v("y"), v("x") + v("width"), v("y") + v("height"))
                            canvas.drawRoundRect(rect, v("cornerRadius"), v("cornerRadius"), paint)
                        }
                        "ellipse" -> {
                            rect.set(v("x") - v("radiusX"), v("y") - v("radiusY"), v("x") + v("radiusX"), v("y") + v("radiusY"))
                            canvas.drawOval(rect, paint)
                        }
                    }
                }
                canvas.restore()
            }
            canvas.restore()
        }

        override fun getIntrinsicWidth() = item.width.toInt()

        override fun getIntrinsicHeight() = item.height.toInt()

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
