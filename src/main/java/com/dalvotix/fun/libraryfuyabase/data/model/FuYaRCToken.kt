/*
 * A serializable holder for one connection token, null until set.
 */
package com.dalvotix.`fun`.libraryfuyabase.data.model

import java.io.Serializable

/**
 * 融云 IM 连接令牌
 */
class FuYaRCToken : Serializable {
    var token: String? = null
}
