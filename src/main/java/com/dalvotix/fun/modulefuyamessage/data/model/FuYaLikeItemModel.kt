/*
 * A mutable like-list row holding the user id, auth, portrait, nickname, last message and follow
 * state.
 */
package com.dalvotix.`fun`.modulefuyamessage.data.model

class FuYaLikeItemModel {

    companion object{
        const val USER_IS_SHOW = 2
        const val LIKE = 1
    }

    var uid = 0
    var auth = 0
    var portrait = ""
    var nickname = ""
    var lastMessageContent: String? = null
    var followState: Int = 0
}
