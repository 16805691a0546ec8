// Stand-in for RongCloud's IM library (io.rong.imlib.model.Conversation): not the real SDK. A
// conversation of the local store with its newest message and unread count.
package io.rong.imlib.model

class Conversation {
    var conversationType: ConversationType = ConversationType.PRIVATE
    var targetId: String = ""
    var unreadMessageCount: Int = 0
    var sentTime: Long = 0
    var latestMessageId: Int = 0
    var latestMessage: MessageContent? = null

    enum class ConversationType(val value: Int) {
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

        companion object {
            fun of(value: Int) = values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
