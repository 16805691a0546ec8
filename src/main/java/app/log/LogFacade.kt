/*
 * Forwards each log call to LoggerRegistry.logger, but only while LoggerRegistry.enabled is true,
 * and that flag defaults to false. If the logger is set to null, the ?. call drops the message.
 */
package app.log

/**
 * 统一的 Logger 外观。
 * 在 enabled = false 时，所有方法为空操作。
 */
object LogFacade {
    fun debug(tag: String, msg: String) {
        // The flag is checked before the logger is touched, so disabled logging does no forwarding
        // work.
        if (!LoggerRegistry.enabled) return
        LoggerRegistry.logger?.debug(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (!LoggerRegistry.enabled) return
        LoggerRegistry.logger?.error(tag, msg)
    }

    /**
     * This overload passes the throwable through unchanged.
     */
    fun error(tag: String, msg: String, error: Throwable) {
        if (!LoggerRegistry.enabled) return
        LoggerRegistry.logger?.error(tag, msg, error)
    }

    fun info(tag: String, msg: String) {
        if (!LoggerRegistry.enabled) return
        LoggerRegistry.logger?.info(tag, msg)
    }

    fun verbose(tag: String, msg: String) {
        if (!LoggerRegistry.enabled) return
        LoggerRegistry.logger?.verbose(tag, msg)
    }
}
