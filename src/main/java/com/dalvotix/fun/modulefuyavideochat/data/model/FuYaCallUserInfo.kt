/*
 * Serializable profile of a call participant: area, auth, charge, follow state, nickname,
 * portrait, state and uid.
 */
package com.dalvotix.`fun`.modulefuyavideochat.data.model

import java.io.Serializable

class FuYaCallUserInfo : Serializable {
    /**
     * Stays null until area info is assigned.
     */
    var areaInfo: FuYaAreaInfoModel? = null
    var auth = 0
    var charge = 0

    //关注状态
    var followState = 0
    var nickname: String = ""
    var portrait: String = ""
    //followState 既不是 1 也不是 3 时为 true
    val isLike: Boolean
        get() = followState != 1 && followState != 3

    //当前状态
    var state = 0
    var uid = 0
}
