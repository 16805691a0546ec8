/*
 * Renders a received image message. bind fills the timestamp and avatar, then handles ImageMessage
 * content: it loads a resized image with a placeholder and makes a tap report the image URI to the
 * listener. createViewHolder inflates the received-image row layout.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.chat.ui.ChatMessageHelper
import app.config.ChatDrawables
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.core.ImageLoader
import app.base.BaseItemAdapter
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

class ImageMessageAdapter(
    private var remoteUid: Int,
    private var portraitUrl: String,
    private var clickListener: MessageClickListener
) : BaseItemAdapter<Message, ImageMessageAdapter.ImageMessageHolder>() {

    override fun bind(holder: ImageMessageHolder, item: Message) {
        ChatMessageHelper.instance.bindTimeStamp(holder.tvTimeStamp, context, item)
        ChatMessageHelper.instance.loadRemoteAvatar(remoteUid, portraitUrl, holder.ivPortrait, context, item, clickListener)
        val content = item.content
        if (content is ImageMessage) {
            // The remote URI is preferred, and the thumbnail URI is used only when the remote one
            // is null.
            ImageLoader.instance.loadResized(
                holder.ivImage.context,
                holder.ivImage,
                content.remoteUri?.toString() ?: content.thumUri.toString(),
                ChatDrawables.ic_image_placeholder
            )
            holder.ivImage.setTag(ChatIdRes.tag_photo, "TAG_PHOTO")
            // The listener is set again on every bind, so a recycled holder reports the URI of the
            // message now bound, not an earlier one. The URI it reports uses the same
            // remote-then-thumbnail choice as the image load.
            holder.ivImage.setOnClickListener{
                clickListener.onImageClick(content.remoteUri ?: content.thumUri)
            }
        }
    }

    override fun createViewHolder(context: Context, viewGroup: ViewGroup): ImageMessageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.item_receive_image, viewGroup, false)
        return ImageMessageHolder(view)
    }

    class ImageMessageHolder(item: View) : BaseMessageHolder(item) {
        val ivImage by lazy { container.findViewById<ImageView>(ChatIdRes.iv_image) }
    }

}
