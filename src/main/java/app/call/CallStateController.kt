/*
 * Call-state contract; checkStatus reports its answer only through the callback.
 */
package app.call

interface CallStateController {
    fun checkStatus(uid: Int, callback: (Boolean, String) -> Unit)

    fun connect()

    fun disconnect()

    fun release()

    fun isConnected(): Boolean
}
