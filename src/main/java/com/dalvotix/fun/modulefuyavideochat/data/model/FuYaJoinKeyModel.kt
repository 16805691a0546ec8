package com.dalvotix.`fun`.modulefuyavideochat.data.model

import java.io.Serializable

/**
 * Serializable call join data: nullable key, deposit, own and peer sustain values, and expiry
 * text.
 */
class FuYaJoinKeyModel : Serializable {
    var key: String? = null

    //押金数量
    var deposit: Long = 0

    var sustain = 0

    var peerSustain = 0
    var expireAt = ""
    /**
     * Only expireAt is wrapped in quotes in this text.
     */
    override fun toString(): String {
        return "JoinKey(key=$key, deposit=$deposit, sustain=$sustain, peerSustain=$peerSustain, expireAt='$expireAt')"
    }
}
