/*
 * Serializable summary of a finished call: video and gift amounts plus formatted call duration.
 */
package com.dalvotix.`fun`.modulefuyavideochat.data.model

import java.io.Serializable

class FuYaJoinEndModel : Serializable {
    var gift: Long = 0

    var video: Long = 0

    //通话时长
    var callTime = "00:00:00"

    override fun toString(): String {
        return "JoinEndBean(video=$video, gift=$gift ,callTime=$callTime)"
    }
}
