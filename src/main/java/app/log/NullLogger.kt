package app.log

/**
 * Logger whose every method ignores its arguments. LoggerRegistry installs it as the default
 * logger.
 */
class NullLogger : Logger {
    override fun verbose(tag: String, msg: String) {}

    override fun debug(tag: String, msg: String) {}

    override fun info(tag: String, msg: String) {}

    override fun error(tag: String, msg: String) {}
    override fun error(tag: String, msg: String, error: Throwable) {}
}
