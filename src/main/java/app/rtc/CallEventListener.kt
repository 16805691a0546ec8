/*
 * Declares callbacks for call outcomes, each given a nullable channel id and account; only the
 * failure callback also carries an error code.
 */
package app.rtc

interface CallEventListener {
    fun onRemoteCallCanceled(channelId: String?, account: String?)
    fun onCallFailed(channelId: String?, account: String?, errorCode: Int)
    fun onLocalCallAccepted(channelId: String?, account: String?)
    fun onLocalCallRefused(channelId: String?, account: String?)
}
