/*
 * Serializable subscription state; fields start false and zero until filled.
 */
package com.dalvotix.`fun`.libraryfuyabase.data.model

import java.io.Serializable

/**
 * 订阅（VIP）数据
 */
class FuYaSubsInfo : Serializable {
    var isValid: Boolean = false

    // 到期时间
    var endDate: Long = 0

    var level: Int = 0
}
