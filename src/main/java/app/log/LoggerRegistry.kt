package app.log

/**
 * 中心化的 Logger 注册表，持有 logger 和启用状态。
 */
object LoggerRegistry {
    /**
     * Nullable. When null, LogFacade drops messages even while logging is enabled.
     */
    var logger: Logger? = NullLogger()

    var enabled: Boolean = false
}
