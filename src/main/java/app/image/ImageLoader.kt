/*
 * Shows an avatar in an ImageView by uid: the two fixed uids below get the bundled system avatar,
 * and any other uid loads the url with the default avatar as placeholder.
 */
package app.image

import android.widget.ImageView
import app.config.ChatDrawables

/**
 * 图片加载
 */
object ImageLoader {
    @JvmStatic
    fun loadImage(iv: ImageView, url: String?, uid: Int) {
        when (uid) {
            10000 -> app.core.ImageLoader.instance.loadResource(iv.context, iv, ChatDrawables.systemAvatar)
            9999 -> app.core.ImageLoader.instance.loadResource(iv.context, iv, ChatDrawables.systemAvatar)
            else -> app.core.ImageLoader.instance.loadUrlWithPlaceholder(iv.context, iv, url, ChatDrawables.defaultAvatar)
        }
    }
}
