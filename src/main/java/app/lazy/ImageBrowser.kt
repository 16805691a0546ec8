/*
 * A Builder collects the URLs, the start index, an optional row mapping, an anchor view, an image
 * loader and a long-click listener. show() turns them into a full-screen Dialog holding a
 * ViewPager2 whose pages are single ImageViews. The page adapter receives the dismiss action as a
 * lambda, so a tap on any image closes the dialog. The dismiss listener then maps the current page
 * to an anchor row. load, create and Builder.images each start a fresh Builder.
 */
package app.lazy

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.ImageLoader

/**
 * Full-screen image viewer: the images page sideways, a tap closes the viewer. On closing, the
 * anchor list scrolls to the row of the image last shown.
 */
object ImageBrowser {

    /**
     * Lets the caller load a URL into a page. Without one, ImageLoader.loadUrl is used.
     */
    interface ImageLoadCallback {
        fun loadImage(iv: ImageView, url: String)
    }

    fun load(urls: List<String>): Builder = Builder().images(urls)

    fun create(urls: List<String>): Builder = Builder().images(urls)

    class Builder {
        companion object {
            fun images(urls: List<String>): Builder = Builder().images(urls)
        }

        private var urls: List<String> = emptyList()
        private var index = 0
        private var positions: List<Int> = emptyList()
        private var anchor: View? = null
        private var loader: ImageLoadCallback? = null
        private var longClickListener: ItemLongClickListener? = null

        fun images(urls: List<String>): Builder = apply { this.urls = urls }

        fun position(index: Int): Builder = apply { this.index = index }
        fun setCurrentIndex(index: Int): Builder = position(index)

        /**
         * Row of the anchor list for each image; without them an image's index is its row.
         */
        fun setPositions(positions: List<Int>): Builder = apply { this.positions = positions }

        fun anchorView(view: View): Builder = apply { anchor = view }
        fun into(view: View): Builder = anchorView(view)
        fun setAnchorView(view: View): Builder = anchorView(view)

        fun imageLoader(loader: ImageLoadCallback): Builder = apply { this.loader = loader }
        fun loadCallback(loader: ImageLoadCallback): Builder = imageLoader(loader)
        fun setImageLoader(loader: ImageLoadCallback): Builder = imageLoader(loader)

        fun longClickListener(listener: ItemLongClickListener): Builder = apply { longClickListener = listener }
        fun longClick(listener: ItemLongClickListener): Builder = longClickListener(listener)
        fun setOnLongClickListener(listener: ItemLongClickListener): Builder = longClickListener(listener)

        fun show(fragment: Fragment): Dialog = show(fragment.requireActivity())
        fun start(activity: Activity): Dialog = show(activity)

        /**
         * An index outside the images opens the first one.
         */
        fun show(activity: Activity): Dialog {
            // The black full-screen theme shows the viewer without a title or status bar.
            val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            val pager = ViewPager2(activity).apply { setBackgroundColor(Color.BLACK) }
            pager.adapter = PageAdapter(urls, loader, longClickListener) { dialog.dismiss() }
            // Passing false jumps straight to the page instead of animating across the earlier
            // ones.
            pager.setCurrentItem(if (index in urls.indices) index else 0, false)
            dialog.setContentView(pager)
            dialog.setOnDismissListener {
                // A page without a mapped row falls back to its own index; for example, with
                // positions [4, 9], page 1 scrolls to row 9 and page 2 to row 2. An anchor that is
                // not a RecyclerView is not scrolled.
                val row = positions.getOrNull(pager.currentItem) ?: pager.currentItem
                (anchor as? RecyclerView)?.scrollToPosition(row)
            }
            dialog.show()
            return dialog
        }
    }

    private class PageAdapter(
        private val urls: List<String>,
        private val loader: ImageLoadCallback?,
        private val longClickListener: ItemLongClickListener?,
        private val close: () -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener { close() }
                // Returns true, consuming the press, only when a listener is set; without one the
                // long press is left unhandled.
                setOnLongClickListener { view -> longClickListener?.onLongClick(view); longClickListener != null }
            }
            // An anonymous holder is enough, since the item view itself is the ImageView.
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            // When a callback is given, it replaces the default loader entirely, because its Unit
            // result is never null.
            loader?.loadImage(image, urls[position]) ?: ImageLoader.loadUrl(image.context, image, urls[position])
        }

        override fun getItemCount(): Int = urls.size
    }
}
