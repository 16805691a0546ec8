/*
 * Abstract contract for loading an image path into an ImageView.
 */
package app.loader

import android.widget.ImageView

abstract class ImageLoader {
    lateinit var path: String
    abstract fun loadImage(imageView: ImageView, imagePath: String)
}
