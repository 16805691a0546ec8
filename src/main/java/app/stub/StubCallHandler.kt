package app.stub

import androidx.lifecycle.LifecycleOwner
import app.call.ChatCallActions

/**
 * 空通话处理器
 * 除 reset 外的方法均尚未实现
 */
class StubCallHandler : ChatCallActions {
    override fun getUid(): Int = TODO("Not yet implemented")
    override fun getSelfUid(): Int = TODO("Not yet implemented")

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

    override fun getCallMode(): Int = TODO("Not yet implemented")
    override fun getCallState(): Int = TODO("Not yet implemented")
    override fun getStatus(): Int = TODO("Not yet implemented")
    override fun getMode(): Int = TODO("Not yet implemented")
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
    override fun getUnreadCount(): Int = TODO("Not yet implemented")
    override fun setBackHandler(back: (Int) -> Unit) {
        TODO("Not yet implemented")
    }
}
