/*
 * Contract for chat and call actions. Each call status code is read from a method rather than a
 * constant, so callers ask the implementation for a code and then pass it to the send methods or
 * getCallStatusRes.
 */
package app.call

import androidx.lifecycle.LifecycleOwner

interface ChatCallActions {
    fun fetchUnreadCount(callback: (Int) -> Unit)

    fun initIm(configJson: String)

    fun observeSentMessages(owner: LifecycleOwner)

    fun userBusyStatus(): Int

    fun myHangUpStatus(): Int

    fun netErrorStatus(): Int

    fun otherHangUpStatus(): Int

    fun userNotDiamondsStatus(): Int

    fun pickUpStatus(): Int

    fun notPickUpStatus(): Int

    /**
     * The result is nullable, so callers must handle a null resource.
     */
    fun getCallStatusRes(isCall: Boolean, status: Int): Int?

    fun sendGift(toUid: Int, giftJson: String)

    fun sendCallStatus(toUid: Int, callStatus: Int, duration: String)

    /**
     * isDeleteMessage defaults to false. Kotlin does not let overriding implementations redeclare
     * that default.
     */
    fun sendVideoCallStatusMessage(toUid: Int, callStatus: Int, duration: String, isDeleteMessage: Boolean = false)

    fun sendCallStatusMessage(toUid: Int, callStatus: Int, duration: String)

    fun logoutIm()

    fun connectIm()
}
