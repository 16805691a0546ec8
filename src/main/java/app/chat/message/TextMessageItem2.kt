/*
 * Renders chat messages whose text is shown in a row inflated from the send_text layout. Binding
 * first fills the timestamp, send status and placeholder avatar through ChatMessageHelper, then
 * sets the text only when the content is a TextMessage.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.chat.ui.ChatMessageHelper

import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import app.base.BaseItemAdapter

class TextMessageItem2(
    private val portraitUrl: String,
    private val foreground: Int,
    private val onClick: MessageClickListener
) : BaseItemAdapter<Message, TextMessageItem2.TextHolder>() {
    override fun createViewHolder(context: Context, parent: ViewGroup): TextHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.send_text, parent, false)
        return TextHolder(view)
    }

    /**
     * The helper calls always run; for content other than TextMessage the text view is not touched
     * and keeps its previous text.
     */
    override fun onBindViewHolder(holder: TextHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, getAdapter(), item)
        ChatMessageHelper.bindSendStatus(holder, item, onClick)
        ChatMessageHelper.loadPlaceholderAvatar(holder, portraitUrl, foreground)
        val content = item.content
        if (content is TextMessage) {
            // Copies the message body string into the row's text view.
            holder.textView.text = content.content
        }
    }

    class TextHolder(item: View) : MediaMessageHolder(item) {
        /**
         * Looked up once in the container, on first use, and cached for later binds.
         */
        val textView by lazy { container.findViewById<TextView>(ChatIdRes.tv_text) }

    }

}
