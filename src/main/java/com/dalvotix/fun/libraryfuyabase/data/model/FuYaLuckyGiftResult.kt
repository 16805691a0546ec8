package com.dalvotix.`fun`.libraryfuyabase.data.model

import java.io.Serializable

/**
 * 幸运礼物结果
 */
class FuYaLuckyGiftResult : Serializable {
    // 礼物记录id
    var giftlogid: Int = 0

    // 送礼并领奖后的钻石余额
    var remainDiamonds: Long = 0

    // 中奖倍数，0 表示未中奖
    var awardmult: Int = 0

    // 中奖钻石
    var awardDiamonds: Long = 0
}
