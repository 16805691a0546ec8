package com.dalvotix.`fun`.libraryfuyabase.data.model

<<<<<<< HEAD
/**
 * The reply to a sent lucky gift: the gift log id, the sender's diamonds left, and what the gift
 * won back (multiplier and diamonds).
 */
class FuYaLuckyGiftResult {
    var giftlogid: Int = 0
    var remainDiamonds: Int = 0
    var awardmult: Int = 0
    var awardDiamonds: Int = 0
=======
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
>>>>>>> gifts
}
