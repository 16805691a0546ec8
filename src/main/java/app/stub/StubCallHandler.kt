/*
 * ChatCallActions implementation whose methods do nothing and return fixed values.
 */
package app.stub

import androidx.lifecycle.LifecycleOwner
import app.call.ChatCallActions

/**
 * 空通话处理器
 * 没有消息模块时使用：不发送任何消息，状态码为 0，状态文案为 null（由调用方取默认文案）
 */
class StubCallHandler : ChatCallActions {
    /**
     * Every status getter returns 0, so all statuses compare equal: a check such as status ==
     * userBusyStatus() matches any status of 0.
     */
    override fun userBusyStatus(): Int = 0
    override fun notPickUpStatus(): Int = 0

    override fun connectIm() {}
    override fun initIm(configJson: String) {}
    override fun logoutIm() {}
    override fun sendGift(toUid: Int, giftJson: String) {}

    override fun netErrorStatus(): Int = 0
    override fun myHangUpStatus(): Int = 0
    override fun userNotDiamondsStatus(): Int = 0
    override fun otherHangUpStatus(): Int = 0
    override fun observeSentMessages(owner: LifecycleOwner) {}
    override fun getCallStatusRes(isCall: Boolean, status: Int): Int? = null
    override fun sendCallStatusMessage(toUid: Int, callStatus: Int, duration: String) {}
    override fun sendVideoCallStatusMessage(toUid: Int, callStatus: Int, duration: String, isDeleteMessage: Boolean) {}
    override fun sendCallStatus(toUid: Int, callStatus: Int, duration: String) {}
    override fun pickUpStatus(): Int = 0
    /**
     * The callback is never invoked, so a caller waiting for the unread count receives no value.
     */
    override fun fetchUnreadCount(callback: (Int) -> Unit) {}
}
