/*
 * ObjectBox entity storing a count and sign per receiveId; an id of 0 lets ObjectBox assign one on
 * put.
 */
package com.dalvotix.`fun`.libraryfuyabase.objectBox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class FuYaSendMessageChatParams(
        @Id var id: Long = 0,
        val receiveId:Int,
        var count:Int,
        var sign:String
)
