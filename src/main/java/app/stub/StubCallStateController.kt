/*
 * A call-state controller that never holds a connection: every lifecycle call does nothing, and
 * checkStatus answers false immediately on the caller's thread.
 */
package app.stub

import app.call.CallStateController

/**
 * 空通话状态控制器
 * 没有视频模块时使用：从不连接，查询状态总是失败
 */
class StubCallStateController : CallStateController {
    override fun checkStatus(uid: Int, callback: (Boolean, String) -> Unit) {
        callback(false, "")
    }

    override fun connect() {}
    override fun disconnect() {}
    override fun release() {}
    override fun isConnected(): Boolean = false
}
