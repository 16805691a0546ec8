// Stand-in for RongCloud's IM library (io.rong.imlib.model.Message): not the real SDK. One stored
// or delivered message: its conversation, direction, states, time and content.
package io.rong.imlib.model

class Message {
    var conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
    var targetId: String = ""
    var messageId: Int = 0
    var messageDirection: MessageDirection = MessageDirection.SEND
    var senderUserId: String? = null
    var receivedStatus: ReceivedStatus = ReceivedStatus(0)
    var sentStatus: SentStatus = SentStatus.SENDING
    var sentTime: Long = 0
    var objectName: String? = null
    lateinit var content: MessageContent

    /** The server's id of a message that went through it. */
    var uId: String? = null

    enum class MessageDirection(val value: Int) { SEND(1), RECEIVE(2) }

    enum class SentStatus(val value: Int) { SENDING(10), FAILED(20), SENT(30), RECEIVED(50), READ(60) }

    /** Bit 1 of the flag: read. */
    class ReceivedStatus(val flag: Int) {
        val isRead: Boolean get() = flag and 1 == 1
    }

    override fun toString() = "Message(id=$messageId, $conversationType:$targetId, $messageDirection, $sentStatus, $objectName)"

    companion object {
        @JvmStatic
        fun obtain(targetId: String, type: Conversation.ConversationType, content: MessageContent) = Message().also {
            it.targetId = targetId
            it.conversationType = type
            it.content = content
        }
    }
}
