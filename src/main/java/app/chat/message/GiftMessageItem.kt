/*
 * Renders one chat row for a sent gift. createViewHolder inflates the send_gift layout into a
 * GiftMessageHolder, and bindView uses ChatMessageHelper for the timestamp, send status and
 * placeholder avatar. It then shows the gift image and text from a FuYaGiftMessage. The avatar
 * comes from the constructor's portraitUrl and foreground, not from the message.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseItemAdapter
import app.chat.ui.ChatMessageHelper
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.core.ImageLoader
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaGiftMessage
import io.rong.imlib.model.Message

/**
 * 礼物消息视图提供者
 */
class GiftMessageItem(
    private var portraitUrl: String,
    private var foreground: Int,
    private var onClick: MessageClickListener
) : BaseItemAdapter<Message, GiftMessageItem.GiftMessageHolder>() {

    /**
     * Extends SendMessageHolder, like the call-status holder, so the shared send-side binding
     * applies. Both gift views are found lazily once per holder.
     */
    class GiftMessageHolder(item: View) : SendMessageHolder(item) {
        val ivImage:ImageView by lazy { rootView.findViewById(ChatIdRes.iv_gift) }
        val giftText:TextView by lazy { rootView.findViewById(ChatIdRes.tv_gift_content) }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): GiftMessageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.send_gift, parent, false)
        return GiftMessageHolder(view)
    }

    override fun bindView(holder: GiftMessageHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, chatLayout, item)
        // onClick is passed on, so send-status taps reach the listener given at construction.
        ChatMessageHelper.bindSendStatus(holder, item, onClick)
        
        ChatMessageHelper.loadPlaceholderAvatar(
            holder = holder,
            url = portraitUrl,
            foreground = foreground
        )
        
        val content = item.content
        // Content of any other type leaves image and text untouched, so a recycled holder may
        // still show an earlier gift.
        if (content is FuYaGiftMessage) {
            // The image view's own context is used for the load. getImageUrl() is turned into a
            // string because ImageLoader.loadUrl takes a string.
            ImageLoader.loadUrl(holder.ivImage.context, holder.ivImage, content.getImageUrl().toString());
            holder.giftText.text = content.getContent()
        }
    }
}
