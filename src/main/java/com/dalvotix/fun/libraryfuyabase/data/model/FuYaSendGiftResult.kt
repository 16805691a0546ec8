package com.dalvotix.`fun`.libraryfuyabase.data.model

import java.io.Serializable

/**
 * 送礼结果
 */
class FuYaSendGiftResult : Serializable {
    // 礼物记录id
    var uid: Int = 0

    // 送礼后的钻石余额
    var deposit: Long = 0
}
