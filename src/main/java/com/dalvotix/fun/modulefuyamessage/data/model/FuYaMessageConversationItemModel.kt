/*
 * A mutable conversation-list entry holding the peer user, the last message, the unread count and
 * isTop. getTime turns sendTime into relative text through DateUtils.
 */
package com.dalvotix.`fun`.modulefuyamessage.data.model

import app.core.DateUtils

class FuYaMessageConversationItemModel {
    // 用户id
    var uid = 0

    // 状态
    var isValid = false

    // 认证
    var auth = 0

    // 头像
    var portrait = ""

    // 昵称
    var nickname = ""

    // 时间戳
    var sendTime: Long = 0

    // 簡潔時間
    fun getTime(): String {
        // The default sendTime of 0 is passed through unchanged.
        return DateUtils.formatRelativeTime(sendTime)
    }

    // 未读消息数
    var unreadMessageCount = 0

    // 消息
    var message = ""

    // 会话id
    var targetId = ""

    // 最新消息id
    var latestMessageId = 0
    var isTop = false

    /**
     * Prints every field under the label MessageConversationItemModel, without the FuYa prefix.
     */
    override fun toString(): String {
        return "MessageConversationItemModel(uid=$uid, isValid=$isValid, auth=$auth, portrait='$portrait', nickname='$nickname', sendTime=$sendTime, unreadMessageCount=$unreadMessageCount, message='$message', targetId='$targetId', latestMessageId=$latestMessageId, isTop=$isTop)"
    }


}
