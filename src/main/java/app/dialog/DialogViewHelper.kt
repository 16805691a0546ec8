/*
 * Each setter finds its view anew in the content view and writes one value, with no caching. The
 * dialog is kept only so the click setter can dismiss it.
 */
package app.dialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.listener.ViewFilter
import app.loader.ImageLoader

/**
 * Writes values into the views of a dialog's content. Ids that are not in the content are
 * skipped.
 */
class DialogViewHelper(private val dialog: Dialog, private val contentView: View) {

    /**
     * The cast to T is not checked here, so a view of another type fails with ClassCastException
     * where the caller uses it.
     */
    fun <T : View> findViewById(viewId: Int): T? = contentView.findViewById(viewId)

    fun setVisibility(viewId: Int, isVisible: Boolean) {
        // Hidden views are GONE rather than INVISIBLE, so they give up their space in the layout.
        findViewById<View>(viewId)?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setText(viewId: Int, text: CharSequence?) {
        findViewById<TextView>(viewId)?.text = text
    }

    fun setTextColor(viewId: Int, color: ColorStateList) {
        findViewById<TextView>(viewId)?.setTextColor(color)
    }

    fun setImageResource(viewId: Int, resId: Int) {
        findViewById<ImageView>(viewId)?.setImageResource(resId)
    }

    fun setImageBitmap(viewId: Int, bitmap: Bitmap?) {
        findViewById<ImageView>(viewId)?.setImageBitmap(bitmap)
    }

    fun setImageDrawable(viewId: Int, drawable: Drawable?) {
        findViewById<ImageView>(viewId)?.setImageDrawable(drawable)
    }

    fun setImageLoader(viewId: Int, loader: ImageLoader) {
        // The loader supplies both the loading and its own path. Nothing is loaded when the id is
        // missing.
        findViewById<ImageView>(viewId)?.let { loader.loadImage(it, loader.path) }
    }

    /**
     * The filter handles the click; when it accepts the view, the dialog is dismissed.
     */
    fun setOnClickListener(viewId: Int, filter: ViewFilter) {
        // Replaces any earlier click listener on that view, so only the last filter set for an id
        // takes effect.
        findViewById<View>(viewId)?.setOnClickListener { view ->
            if (filter.accept(view)) dialog.dismiss()
        }
    }
}
