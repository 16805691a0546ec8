/*
 * Java-callable helpers that send ImageView loads through the app's image engine, each choosing a
 * placeholder, blurred or animated-resource path.
 */
package view.helper

import android.widget.ImageView
import app.core.ImageLoader as ImageEngine
import res.DrawableIds

object ImageLoader {
    @JvmStatic
    fun loadImage(iv: ImageView, url: String?) {
        ImageEngine.loadUrlWithPlaceholder(iv.context, iv, url, DrawableIds.placeholder)
    }

    @JvmStatic
    fun loadImageCropped(iv: ImageView, url: String?) {
        // Same engine call as loadImage, but with the fallback drawable as the placeholder.
        ImageEngine.loadUrlWithPlaceholder(iv.context, iv, url, DrawableIds.fallback)
    }

    @JvmStatic
    fun loadImagePlaceholder(iv: ImageView, url: String?, placeholder: Int) {
        ImageEngine.loadUrlWithPlaceholder(iv.context, iv, url, placeholder)
    }

    @JvmStatic
    fun loadImageFallback(iv: ImageView, url: String?) {
        // Uses the engine's blurred loader with the fallback drawable.
        ImageEngine.loadBlurred(iv.context, iv, url, DrawableIds.fallback)
    }

    @JvmStatic
    fun setImage(iv: ImageView, res: Int) {
        // Sets the resource directly without the engine; loadImageResource instead passes it to
        // the engine's gif loader.
        iv.setImageResource(res)
    }

    @JvmStatic
    fun loadImageResource(iv: ImageView, res: Int) {
        ImageEngine.loadGif(iv.context, iv, res)
    }
}
