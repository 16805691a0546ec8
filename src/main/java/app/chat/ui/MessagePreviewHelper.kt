/*
 * Turns message content into the short text shown as a preview, mapping each known content type to
 * a label from the app's string resources. getConversationPreview adds one step for plain text
 * messages: their content is first tried as a JSON FuYaSystemMessage, and the wrapped content is
 * shown when that parse gives a result.
 */
package app.chat.ui

import app.config.R
import app.util.JsonHelper
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaCallVideoMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaGiftMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemVoiceMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaTipsMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage

/**
 * 获取消息预览文本
 *  返回消息预览字符串
 */
object MessagePreviewHelper {

    fun getPreviewText(data: MessageContent?): String {
        // Text and tips messages show their own content; VoiceMessage and FuYaSystemVoiceMessage
        // share one label, as do the two video-call types; null or any unlisted type yields an
        // empty string.
        return when (data) {
            is TextMessage -> data.content

            is FuYaVideoMessage -> {
                FuYaBaseApp.getInstance().getString(R.string.fuya_tag_video)
            }

            is FuYaGiftMessage -> {
                FuYaBaseApp.getInstance().getString(R.string.fuya_tag_gift)
            }

            is ImageMessage -> {
                FuYaBaseApp.getInstance().getString(R.string.fuya_tag_picture)
            }

            is VoiceMessage,is FuYaSystemVoiceMessage-> {
                FuYaBaseApp.getInstance().getString(R.string.fuya_tag_voice)
            }

            is FuYaCallVideoMessage,is FuYaVideoCallStatusMessage-> {
                FuYaBaseApp.getInstance().getString(R.string.fuya_tag_video_call)
            }

            is FuYaTipsMessage -> {
                data.content
            }

            else -> {
                ""
            }
        }
    }

    fun getConversationPreview(data: MessageContent?): String? {
        return if (data is TextMessage) {
            getSystemMessageContent(data)
        } else {
            getPreviewText(data)
        }
    }

    fun getSystemMessageContent(data: TextMessage): String? {
        // When parseJson yields null, the raw text is returned unchanged, so ordinary chat text
        // passes through as it is.
        val systemMessage = JsonHelper.parseJson(data.content, FuYaSystemMessage::class.java)
        return if (systemMessage != null) systemMessage.content else data.content
    }
}
