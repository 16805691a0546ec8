/*
 * Holds a login response: tokens, user id, profile fields, expiry and whether the account was
 * newly created; numbers default to zero.
 */
package com.dalvotix.`fun`.modulefuyalogin.data.model

import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRCToken

class FuYaLoginResultModel {
    var appkey: String? = null
    var RTMToken: String? = null
    var jpushAlias: String? = null
    var token: String? = null
    var uid: Int = 0
    var RCToken: FuYaRCToken? = null
    var newCreated: Boolean = false
    var nickname: String? = null
    var portrait: String? = null
    var expire: Long = 0
}
