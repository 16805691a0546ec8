package app.stub

import androidx.lifecycle.LifecycleOwner
import app.call.ChatCallActions

/**
 * 空通话处理器
 * 除 reset 外的方法均尚未实现
 */
class StubCallHandler : ChatCallActions {
    override val uid: Int get() = TODO("Not yet implemented")
    override val selfUid: Int get() = TODO("Not yet implemented")

    /**
     * This is the only member that returns normally. Every other function here throws
     * NotImplementedError.
     */
    override fun reset() {}
    override fun markRead(key: String) {
        TODO("Not yet implemented")
    }
    override fun clearChat() {
        TODO("Not yet implemented")
    }
    override fun sendText(toUid: Int, text: String) {
        TODO("Not yet implemented")
    }

    override val callMode: Int get() = TODO("Not yet implemented")
    override val callType: Int get() = TODO("Not yet implemented")
    override val status: Int get() = TODO("Not yet implemented")
    override val mode: Int get() = TODO("Not yet implemented")
    override fun observe2(owner: LifecycleOwner) {
        TODO("Not yet implemented")
    }
    /**
     * This never returns a value or null, because it throws before producing either.
     */
    override fun getCallStatusRes(isCall: Boolean, status: Int): Int? = TODO("Not yet implemented")
    override fun sendCallStatusMessage(toUid: Int, callStatus: Int, duration: String) {
        TODO("Not yet implemented")
    }
    override fun sendVideoCallStatusMessage(toUid: Int, callStatus: Int, duration: String, isDeleteMessage: Boolean) {
        TODO("Not yet implemented")
    }
    override fun sendCallStatus(toUid: Int, callStatus: Int, duration: String) {
        TODO("Not yet implemented")
    }
    override val unreadCount: Int get() = TODO("Not yet implemented")
    override fun setBackHandler(back: (Int) -> Unit) {
        TODO("Not yet implemented")
    }
}
