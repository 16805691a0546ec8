// Stand-in for the Facebook Login SDK (com.facebook:facebook-core): not the real library.
package com.facebook

/** The outcome of a Facebook login: exactly one of the three is called. */
interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
