/*
 * Callbacks a chat screen implements to react to taps on a message, image, portrait, video or call
 * status row.
 */
package app.chat.message

import android.net.Uri
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import io.rong.imlib.model.Message

interface MessageClickListener {

    fun onMessageClick(message: Message)
    fun onImageClick(uri: Uri)
    fun onPortraitClick()
    fun onVideoClick(message: FuYaVideoMessage)
    fun onStatusClick()

}
