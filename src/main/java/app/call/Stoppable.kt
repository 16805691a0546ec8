package app.call

/**
 * Contract pairing stop with an isRunning query on the same object.
 */
interface Stoppable {
    fun stop()

    fun isRunning(): Boolean
}
