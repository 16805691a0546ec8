package com.dalvotix.`fun`.libraryfuyabase.data.model

/**
 * The reply to a sent lucky gift: the gift log id, the sender's diamonds left, and what the gift
 * won back (multiplier and diamonds).
 */
class FuYaLuckyGiftResult {
    var giftlogid: Int = 0
    var remainDiamonds: Int = 0
    var awardmult: Int = 0
    var awardDiamonds: Int = 0
}
