package app.core

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import java.security.MessageDigest

/**
 * Image loading over Glide. Kotlin callers use ImageLoader.loadUrl(...) or
 * ImageLoader.instance.loadUrl(...), Java callers ImageLoader.Companion.loadUrl(...).
 */
class ImageLoader private constructor() {

    companion object {
        val instance get() = this

        fun loadUrl(context: Context, imageView: ImageView, url: String?) {
            Glide.with(context).load(url).into(imageView)
        }

        fun load(context: Context, imageView: ImageView, url: String?) = loadUrl(context, imageView, url)

        fun loadResource(context: Context, imageView: ImageView, resId: Int) {
            Glide.with(context).load(resId).into(imageView)
        }

        /**
         * The placeholder shows while loading and stays when the url is null or fails.
         */
        fun loadUrlWithPlaceholder(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
        }

        /**
         * Large images are scaled down to fit the view instead of being decoded at full size.
         */
        fun loadResized(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
            Glide.with(context).load(url).downsample(DownsampleStrategy.AT_MOST).fitCenter()
                .placeholder(placeholder).error(placeholder).into(imageView)
        }

        /**
         * Plays an animated GIF resource; a still drawable resource is shown as it is.
         */
        fun loadGif(context: Context, imageView: ImageView, resId: Int) {
            Glide.with(context).asGif().load(resId).error(resId).into(imageView)
        }

        fun loadCircle(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
            Glide.with(context).load(url).circleCrop().placeholder(placeholder).error(placeholder).into(imageView)
        }

        fun loadRounded(context: Context, url: String?, imageView: ImageView, radius: Int) {
            Glide.with(context).load(url).transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1))).into(imageView)
        }

        /**
         * Shows thumbnailUrl (an already loaded small copy) until url has loaded.
         */
        fun loadThumbnail(context: Context, url: String?, thumbnailUrl: String?, imageView: ImageView, placeholder: Int) {
            Glide.with(context).load(url).thumbnail(Glide.with(context).load(thumbnailUrl))
                .placeholder(placeholder).error(placeholder).into(imageView)
        }

        fun loadBlurred(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
            Glide.with(context).load(url).transform(BlurTransformation()).placeholder(placeholder).error(placeholder)
                .into(imageView)
        }
    }

    /**
     * Blurs by scaling the bitmap down to an eighth and back up with filtering.
     */
    private class BlurTransformation : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val small = Bitmap.createScaledBitmap(
                toTransform, (toTransform.width / 8).coerceAtLeast(1), (toTransform.height / 8).coerceAtLeast(1), true
            )
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("app.core.ImageLoader.Blur".toByteArray())
        }

        override fun equals(other: Any?) = other is BlurTransformation

        override fun hashCode() = BlurTransformation::class.java.name.hashCode()
    }
}
