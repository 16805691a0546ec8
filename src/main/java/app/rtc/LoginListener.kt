/*
 * Reports login success with a uid, and login or logout failure with error codes.
 */
package app.rtc

interface LoginListener {
    fun onLoginSuccess(uid: String)
    fun onLoginFailure(errorCode: Int)
    fun onLogoutFailure(errorCode: Int)
}
