package app.stub

import app.call.Stoppable

/**
 * 无操作会话处理器
 * 不执行任何操作的 Stoppable 实现
 */
class NoOpSessionHandler : Stoppable {
    /**
     * There is nothing to stop, and isRunning always reports false.
     */
    override fun stop() {}
    override fun isRunning() = false
}
