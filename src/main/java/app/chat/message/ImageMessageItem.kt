/*
 * Renders chat messages whose content is an image as list rows inflated from the send_image
 * layout. Each bind first fills the shared parts through ChatMessageHelper (timestamp, send
 * status, placeholder avatar), then draws the picture only when the content is an ImageMessage.
 * The three constructor values are read again on every bind: the avatar values go to the helper,
 * and the listener gets both send-status taps and image taps.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import app.config.ChatDrawables
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.chat.ui.ChatMessageHelper
import app.core.ImageLoader
import app.util2.logObject

import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

import app.base.BaseItemAdapter

class ImageMessageItem(
    private val portraitUrl: String,
    private val foreground: Int,
    private val onClick: MessageClickListener
) : BaseItemAdapter<Message, ImageMessageItem.ImageHolder>() {

    /**
     * The three helper calls run for every message, whatever its content; the image is loaded and
     * the click is wired only for ImageMessage, so other content leaves ivImage as it was.
     */
    override fun onBindViewHolder(holder: ImageHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, getAdapter(), item)
        ChatMessageHelper.bindSendStatus(holder, item, onClick)
        ChatMessageHelper.loadPlaceholderAvatar(holder, portraitUrl, foreground)
        val content = item.content
        if (content is ImageMessage) {
            logObject(content)
            // Prefer the remote image, fall back to the thumbnail
            ImageLoader.loadResized(
                holder.ivImage.context,
                holder.ivImage,
                content.remoteUri?.toString() ?: content.thumUri.toString(),
                ChatDrawables.image_placeholder
            )
            // Stores the string under the photo_tag key on the view, so
            // getTag(ChatIdRes.photo_tag) on this view returns it.
            holder.ivImage.setTag(ChatIdRes.photo_tag, "TAG_PHOTO")
            holder.ivImage.setOnClickListener {
                // The click handler applies the same preference as the load above, but passes a
                // Uri rather than a string.
                onClick.onImageClick(content.remoteUri ?: content.thumUri)
            }
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): ImageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.send_image, parent, false)
        return ImageHolder(view)
    }

    class ImageHolder(item: View) : MediaMessageHolder(item) {
        /**
         * Found in the holder's container on first access and cached after that.
         */
        val ivImage: ImageView by lazy { container.findViewById(ChatIdRes.iv_image) }
    }
}
