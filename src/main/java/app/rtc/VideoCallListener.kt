/*
 * Callbacks through which AgoraVideoManager reports connection, peer, stall and frame-count events
 * to its owner.
 */
package app.rtc

interface VideoCallListener {
    fun onFrameCount(count: Long)
    fun onDisconnected(reason: Int)
    fun onVideoStalled()
    fun onUserJoined(uid: Int)
    // 连接状态变化且原因码为 3 时回调
    fun onConnected()
    // 画面恢复播放时的逻辑
    fun onVideoRecovered()

    // 连接丢失时的逻辑
    fun onConnectionLost()
}
