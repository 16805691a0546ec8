/*
 * Receives the result of the Firebase token upload from UserService, and all four callback
 * overrides are empty.
 */
package app.user

import app.net.ApiCall
import app.net.BaseResponse
import callback.ResultCallback2

class TokenCallback : ResultCallback2<String>() {
    override fun onStart() {
    }

    override fun onSuccess(body: String) {
    }

    override fun onFailure(call: ApiCall<BaseResponse<String>>, t: Throwable) {

    }

    override fun onFinish() {
    }
}
