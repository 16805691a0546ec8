// Stand-in for RongCloud's IM library: not the real SDK. The signed-in user's local message store:
// messages (content kept as its wire form) and the conversation list, saved to one JSON file.
package io.rong.imlib

import com.google.gson.Gson
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.io.File

internal class ImStore private constructor(private val file: File, private val data: Data) {

    class Row(
        val id: Int, val type: Int, val targetId: String, val sender: String?, val direction: Int,
        var status: Int, var read: Boolean, var sentTime: Long, val objectName: String, var content: String, var uid: String?,
    )

    class Data(var lastId: Int = 0, val rows: MutableList<Row> = ArrayList(), val conversations: MutableList<String> = ArrayList())

    private fun key(type: Int, targetId: String) = "$type/$targetId"

    private fun save() {
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(data))
    }

    /** Stores a message (unless its type is not persisted) and gives it its id. */
    fun add(message: Message) {
        val objectName = message.content.javaClass.getAnnotation(MessageTag::class.java)!!.value
        if (ImEngine.flagOf(objectName) and MessageTag.ISPERSISTED == 0) return
        message.objectName = objectName
        message.messageId = ++data.lastId
        val received = message.messageDirection == Message.MessageDirection.RECEIVE
        data.rows.add(Row(message.messageId, message.conversationType.value, message.targetId, message.senderUserId,
            message.messageDirection.value, message.sentStatus.value, !received || message.receivedStatus.isRead,
            message.sentTime, objectName, String(message.content.encode(), Charsets.UTF_8), message.uId))
        val conversation = key(message.conversationType.value, message.targetId)
        if (conversation !in data.conversations) data.conversations.add(conversation)
        save()
    }

    fun update(message: Message) {
        val row = data.rows.firstOrNull { it.id == message.messageId } ?: return
        row.status = message.sentStatus.value
        row.sentTime = message.sentTime
        row.uid = message.uId
        row.content = String(message.content.encode(), Charsets.UTF_8)
        save()
    }

    private fun toMessage(row: Row): Message? {
        val content = ImEngine.decode(row.objectName, row.content) ?: return null
        return Message.obtain(row.targetId, Conversation.ConversationType.of(row.type), content).apply {
            messageId = row.id
            messageDirection = Message.MessageDirection.values().first { it.value == row.direction }
            senderUserId = row.sender
            sentStatus = Message.SentStatus.values().first { it.value == row.status }
            receivedStatus = Message.ReceivedStatus(if (row.read) 1 else 0)
            sentTime = row.sentTime
            objectName = row.objectName
            uId = row.uid
        }
    }

    private val order = compareByDescending<Row> { it.sentTime }.thenByDescending { it.id }

    private fun rowsOf(type: Int, targetId: String) = data.rows.filter { it.type == type && it.targetId == targetId }

    private fun unread(rows: List<Row>) =
        rows.count { !it.read && ImEngine.flagOf(it.objectName) and MessageTag.ISCOUNTED == MessageTag.ISCOUNTED }

    private fun listed(types: Set<Conversation.ConversationType>) = data.conversations.map { it.split('/', limit = 2) }
        .filter { (type, _) -> types.any { it.value == type.toInt() } }

    fun conversations(types: Set<Conversation.ConversationType>): MutableList<Conversation> =
        listed(types).map { (type, targetId) ->
            val rows = rowsOf(type.toInt(), targetId)
            val latest = rows.sortedWith(order).firstOrNull()
            // Only the type, target, unread count, time and latest message are filled. The SDK's
            // Conversation also carries fields such as the top flag and the draft.
            Conversation().apply {
                conversationType = Conversation.ConversationType.of(type.toInt())
                this.targetId = targetId
                unreadMessageCount = unread(rows)
                sentTime = latest?.sentTime ?: 0
                latestMessageId = latest?.id ?: 0
                latestMessage = latest?.let { ImEngine.decode(it.objectName, it.content) }
            }
        }.sortedByDescending { it.sentTime }.toMutableList()

    fun unreadCount(types: Set<Conversation.ConversationType>): Int =
        listed(types).sumOf { (type, targetId) -> unread(rowsOf(type.toInt(), targetId)) }

    /** Newest first, older than [oldestId] when that names a stored message. */
    fun history(type: Conversation.ConversationType, targetId: String, oldestId: Int, count: Int): MutableList<Message> {
        val rows = rowsOf(type.value, targetId).sortedWith(order)
        val anchor = rows.indexOfFirst { it.id == oldestId }
        return rows.drop(anchor + 1).take(count).mapNotNull { toMessage(it) }.toMutableList()
    }

    fun delete(ids: Set<Int>): Boolean {
        data.rows.removeAll { it.id in ids }
        save()
        return true
    }

    fun removeConversation(type: Conversation.ConversationType, targetId: String): Boolean {
        val removed = data.conversations.remove(key(type.value, targetId))
        save()
        return removed
    }

    fun markRead(type: Conversation.ConversationType, targetId: String): Boolean {
        rowsOf(type.value, targetId).forEach { it.read = true }
        save()
        return true
    }

    fun clean(type: Conversation.ConversationType, targetId: String, before: Long): Boolean {
        data.rows.removeAll { it.type == type.value && it.targetId == targetId && it.sentTime <= before }
        save()
        return true
    }

    companion object {
        private val gson = Gson()

        fun open(file: File) = ImStore(file, if (file.exists()) gson.fromJson(file.readText(), Data::class.java) else Data())
    }
}
