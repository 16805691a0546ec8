package app.call

import androidx.lifecycle.LifecycleOwner

interface ChatCallActions {
    fun setBackHandler(back: (Int) -> Unit)

    fun markRead(key: String)

    fun observe2(owner: LifecycleOwner)

    fun getUid(): Int

    fun getCallState(): Int

    fun getCallMode(): Int

    fun getMode(): Int

    fun getStatus(): Int

    fun getUnreadCount(): Int

    fun getSelfUid(): Int

    /**
     * The result is nullable, so callers must handle null.
     */
    fun getCallStatusRes(isCall: Boolean, status: Int): Int?

    fun sendText(toUid: Int, it: String)

    fun sendCallStatus(toUid: Int, callStatus: Int, duration: String)

    /**
     * The isDeleteMessage default applies only to Kotlin callers. Java callers must pass all four
     * arguments.
     */
    fun sendVideoCallStatusMessage(toUid: Int, callStatus: Int, duration: String, isDeleteMessage: Boolean = false)

    fun sendCallStatusMessage(toUid: Int, callStatus: Int, duration: String)

    fun clearChat()

    fun reset()
}
