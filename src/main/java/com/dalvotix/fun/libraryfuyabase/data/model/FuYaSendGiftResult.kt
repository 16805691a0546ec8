package com.dalvotix.`fun`.libraryfuyabase.data.model

/**
 * The reply to a sent gift: uid is the gift log id the chat message carries, deposit the sender's
 * diamonds left.
 */
class FuYaSendGiftResult {
    var uid: Int = 0
    var deposit: Long = 0
}
