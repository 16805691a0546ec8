/*
 * Renders one chat row for a received text message. createViewHolder inflates receive_text into a
 * TextMessageHolder. bindView binds the timestamp, then loads the remote user's avatar through
 * ChatMessageHelper using remoteUid, portraitUrl, chatLayout and the message, and finally sets the
 * text. Unlike the send-side items, its holder extends BaseMessageHolder and no send status is
 * bound.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseItemAdapter
import app.chat.ui.ChatMessageHelper
import app.chat.ui.MessagePreviewHelper
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 * 文本消息视图提供者
 */
class TextMessageItem(
    private var remoteUid: Int,
    private var portraitUrl: String,
    private var onClick: MessageClickListener
) : BaseItemAdapter<Message, TextMessageItem.TextMessageHolder>() {
    
    class TextMessageHolder(item: View) : BaseMessageHolder(item) {
        val contentText: TextView by lazy { rootView.findViewById(ChatIdRes.tv_content) }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): TextMessageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.receive_text, parent, false)
        return TextMessageHolder(view)
    }

    override fun bindView(holder: TextMessageHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, chatLayout, item)
        // The helper gets the message and onClick as well as the uid and URL, so avatar handling
        // for this row goes through the same listener.
        ChatMessageHelper.loadRemoteAvatar(
            remoteUid = remoteUid,
            url = portraitUrl,
            ivPortrait = holder.ivPortrait,
            adapter = chatLayout,
            item = item,
            onClick = onClick
        )
        val content = item.content
        if (content is TextMessage) {
            // The text shown is whatever MessagePreviewHelper.getSystemMessageContent derives from
            // the TextMessage, not its raw field. Other content types leave the previous text.
            holder.contentText.text = MessagePreviewHelper.getSystemMessageContent(content)
        }
    }
}
