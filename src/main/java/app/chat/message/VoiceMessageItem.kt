/*
 * Renders one chat row for received voice, and accepts two content types: VoiceMessage and
 * FuYaSystemVoiceMessage. For either type, bindView shows the formatted duration and hands the
 * audio location to ChatMessageHelper.bindVoiceClick. Along with it go the voice layout, the play
 * icon, the duration view and isSend = false. The two branches differ only in where the location
 * comes from: the VoiceMessage's uri, or the system message's remoteUrl. Content of any other type
 * leaves the holder as it was.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseItemAdapter
import app.chat.ui.ChatMessageHelper
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.core.DateUtils
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemVoiceMessage
import io.rong.imlib.model.Message
import io.rong.message.VoiceMessage

/**
 * 语音消息视图提供者
 */
class VoiceMessageItem(
    private var remoteUid: Int,
    private var portraitUrl: String,
    private var onClick: MessageClickListener
) : BaseItemAdapter<Message, VoiceMessageItem.VoiceMessageHolder>() {

    /**
     * Three views are found lazily and reused on every bind; all of them are passed to
     * bindVoiceClick together.
     */
    class VoiceMessageHolder(item: View) : BaseMessageHolder(item) {
        val ivPlay: ImageView by lazy { rootView.findViewById(ChatIdRes.iv_voice_play) }
        val tvDuration: TextView by lazy { rootView.findViewById(ChatIdRes.tv_voice_duration) }
        val layout: LinearLayout by lazy { rootView.findViewById(ChatIdRes.layout_voice) }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): VoiceMessageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.receive_voice, parent, false)
        return VoiceMessageHolder(view)
    }

    override fun bindView(holder: VoiceMessageHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, chatLayout, item)
        ChatMessageHelper.loadRemoteAvatar(
            remoteUid = remoteUid,
            url = portraitUrl,
            ivPortrait = holder.ivPortrait,
            adapter = chatLayout,
            item = item,
            onClick = onClick
        )
        val content = item.content
        if (content is VoiceMessage) {
            // duration is widened to Long for DateUtils.formatDuration with no unit change, so the
            // helper gets the value exactly as the message stores it.
            holder.tvDuration.text = DateUtils.formatDuration(content.duration.toLong())
            
            // The Uri is turned into its string form because bindVoiceClick takes the location as
            // a string in proxyUrl.
            val uriString = content.uri.toString()
            "获取的url : $uriString"
            // isSend is false because this item only renders received voice.
            ChatMessageHelper.bindVoiceClick(
                layout = holder.layout,
                proxyUrl = uriString,
                context = holder.itemView.context,
                tvDuration = holder.tvDuration,
                voiceImage = holder.ivPlay,
                isSend = false
            )
        } else if (content is FuYaSystemVoiceMessage) {
            // Same duration handling as the VoiceMessage branch, read from the system message's
            // own duration field.
            holder.tvDuration.text = DateUtils.formatDuration(content.duration.toLong())
            
            // The system message gives a remote URL string, which is passed on as is, with no Uri
            // conversion.
            val voicePath = content.remoteUrl
            "获取的url : $voicePath"
            ChatMessageHelper.bindVoiceClick(
                layout = holder.layout,
                proxyUrl = voicePath,
                context = holder.itemView.context,
                tvDuration = holder.tvDuration,
                voiceImage = holder.ivPlay,
                isSend = false
            )
        }
    }
}
