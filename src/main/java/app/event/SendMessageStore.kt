/*
 * Keeps one ObjectBox record per receiver id that counts the messages sent to it. Each increment
 * recomputes a sign from the id and the count. initBoxStore must be called before any other
 * method, because boxStore is lateinit and throws UninitializedPropertyAccessException until it is
 * set.
 */
package app.event

import android.content.Context
import app.db.BoxStoreFactory
import app.util.TokenCipher
import com.dalvotix.`fun`.libraryfuyabase.objectBox.FuYaSendMessageChatParams
import com.dalvotix.`fun`.libraryfuyabase.objectBox.FuYaSendMessageChatParamsProperties
import io.objectbox.BoxStore

object SendMessageStore {
    private lateinit var boxStore: BoxStore
    fun querySendParams(receiveId: Int): FuYaSendMessageChatParams? {
        // Returns the first record whose receiveId matches, or null when none exists.
        val first = boxStore.boxFor(FuYaSendMessageChatParams::class.java)
            .query()
            .equal(FuYaSendMessageChatParamsProperties.receiveId, receiveId.toLong())
            .build().findFirst()
        return first
    }

    fun initBoxStore(context: Context) {
        boxStore = BoxStoreFactory.builder()
            .name("SendMessageChat_DB")
            .androidContext(context.applicationContext)
            .build()
    }


    fun incrementSendCount(receiveId: Int) {
        // A new receiver starts at count 1, while an existing record is read, incremented and
        // saved again. For example, receiveId 42 at count 2 becomes 3, and its sign is encrypted
        // from "42ceri3".
        var sendParams = querySendParams(receiveId)
        if (sendParams == null) {
            sendParams = FuYaSendMessageChatParams(
                receiveId = receiveId,
                count = 1,
                sign = ""
            )
        } else {
            sendParams.count++
        }
        sendParams.sign = TokenCipher.instance.encrypt("${sendParams.receiveId}ceri${sendParams.count}")

        saveSendParams(sendParams)
    }

    fun getAllSendParams(): MutableList<FuYaSendMessageChatParams> {
        return boxStore.boxFor(FuYaSendMessageChatParams::class.java)
            .query()
            .build().find()
    }

    fun saveSendParams(model: FuYaSendMessageChatParams) {
        boxStore.boxFor(FuYaSendMessageChatParams::class.java).put(model)
    }

    fun removeSendParams(model: FuYaSendMessageChatParams) {
        boxStore.boxFor(FuYaSendMessageChatParams::class.java).remove(model)
    }
}
