/*
 * Renders voice messages as rows from the send_voice layout. Binding fills the timestamp, send
 * status and placeholder avatar through ChatMessageHelper. For VoiceMessage content it then shows
 * the formatted duration and hands the audio URI and the row's views to
 * ChatMessageHelper.bindVoiceClick, which handles taps on the layout.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.chat.ui.ChatMessageHelper
import app.core.DateUtils

import io.rong.imlib.model.Message
import io.rong.message.VoiceMessage

import app.base.BaseItemAdapter

class VoiceMessageItem2(
    private val portraitUrl: String,
    private val foreground: Int,
    private val onClick: MessageClickListener
) : BaseItemAdapter<Message, VoiceMessageItem2.VoiceHolder>() {

    override fun createViewHolder(context: Context, parent: ViewGroup): VoiceHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.send_voice, parent, false)
        return VoiceHolder(view)
    }

    /**
     * Only VoiceMessage content gets a duration and a click handler; other content leaves the
     * previous values in place.
     */
    override fun onBindViewHolder(holder: VoiceHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, getAdapter(), item)
        ChatMessageHelper.bindSendStatus(holder, item, onClick)
        ChatMessageHelper.loadPlaceholderAvatar(holder, portraitUrl, foreground)
        val content = item.content
        if (content is VoiceMessage) {
            // The Int duration is widened to Long because DateUtils.formatDuration takes a Long.
            holder.tvDuration.text = DateUtils.formatDuration(content.duration.toLong())
            // The URI is passed on as a string; if the URI is null, the string is "null".
            val uriString = content.uri.toString()
            "获取的url : $uriString"
            // The helper gets the layout as the tap target, plus the duration text and play icon
            // that it can update, together with the row's context and a fixed true flag.
            ChatMessageHelper.bindVoiceClick(
                holder.layout,
                uriString,
                holder.itemView.context,
                holder.tvDuration,
                holder.ivPlay,
                true
            )
        }
    }

    /**
     * The play icon, duration text and layout are each found in the container on first access and
     * then reused.
     */
    class VoiceHolder(item: View) : MediaMessageHolder(item) {
        val ivPlay by lazy { container.findViewById<ImageView>(ChatIdRes.iv_play) }
        val tvDuration by lazy { container.findViewById<TextView>(ChatIdRes.tv_duration) }
        val layout by lazy { container.findViewById<LinearLayout>(ChatIdRes.layout) }
    }
}
