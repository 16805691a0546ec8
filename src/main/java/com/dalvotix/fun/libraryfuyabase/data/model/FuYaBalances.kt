package com.dalvotix.`fun`.libraryfuyabase.data.model

import java.io.Serializable

/**
 * 余额数据
 */
class FuYaBalances : Serializable {
    // 剩余钻石
    var remainDiamonds: Long = 0

    // 累计充值
    var totalInpour: Long = 0
}
