/*
 * Renders a received gift message in the chat list. bind fills the timestamp and remote avatar
 * through ChatMessageHelper. Then, only when the message content is a FuYaGiftMessage, it loads
 * the gift image from its URL and shows the gift text. createViewHolder inflates the received-gift
 * row layout and wraps it in the holder.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chat.ui.ChatMessageHelper
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.core.ImageLoader
import app.base.BaseItemAdapter
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaGiftMessage
import io.rong.imlib.model.Message

class GiftMessageAdapter(
    private var remoteUid: Int,
    private var portraitUrl: String,
    private var clickListener: MessageClickListener
) : BaseItemAdapter<Message, GiftMessageAdapter.GiftMessageHolder>() {

    override fun bind(holder: GiftMessageHolder, item: Message) {
        ChatMessageHelper.instance.bindTimeStamp(holder.tvTimeStamp, context, item)
        ChatMessageHelper.instance.loadRemoteAvatar(remoteUid, portraitUrl, holder.ivPortrait, context, item, clickListener)

        val content = item.content
        if (content is FuYaGiftMessage) {
            // The image URL is converted to a string before loading, and the loader is given the
            // gift view's own context.
            ImageLoader.instance.loadUrl(holder.ivGift.context, holder.ivGift, content.imageUrl.toString())
            holder.tvGiftContent.text = content.content
        }
    }

    override fun createViewHolder(context: Context, viewGroup: ViewGroup): GiftMessageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.item_receive_gift, viewGroup, false)
        return GiftMessageHolder(view)
    }

    /**
     * The gift image and text are searched inside the shared container rather than the whole row,
     * each once, on first use.
     */
    class GiftMessageHolder(item: View) : BaseMessageHolder(item) {
        val ivGift by lazy { container.findViewById<ImageView>(ChatIdRes.iv_gift) }
        val tvGiftContent by lazy { container.findViewById<TextView>(ChatIdRes.tv_gift_content) }
    }
}
