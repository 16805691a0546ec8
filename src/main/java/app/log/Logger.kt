/*
 * Logging contract with verbose, debug, info and error levels. error has an overload that carries
 * a Throwable.
 */
package app.log

interface Logger {
    fun verbose(tag: String, msg: String)

    fun debug(tag: String, msg: String)

    fun info(tag: String, msg: String)

    fun error(tag: String, msg: String)

    fun error(tag: String, msg: String, error: Throwable)
}
