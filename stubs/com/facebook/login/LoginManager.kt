// Stand-in for the Facebook Login SDK (com.facebook:facebook-login): not the real library.
// There is no Facebook app or web login here: the device's one local Facebook account signs in at
// once (on the main looper, as the login screen would return), and its access token names it
// (see token()), so that the backend stand-in can tell whose it is, as the Graph API would.
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.google.gson.Gson
import java.util.Date
import java.util.UUID

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        this.callback = callback
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) {
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing) return@post
            val accessToken = AccessToken(token(), ACCOUNT_ID, Date(System.currentTimeMillis() + VALIDITY_MS))
            AccessToken.setCurrentAccessToken(accessToken)
            callback?.onSuccess(LoginResult(accessToken, permissions.orEmpty().toSet()))
        }
    }

    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
    }

    companion object {
        private const val ACCOUNT_ID = "100000000000001"
        private const val ACCOUNT_NAME = "Facebook User"
        private const val VALIDITY_MS = 60L * 24 * 3600 * 1000
        private val shared by lazy { LoginManager() }

        @JvmStatic
        fun getInstance(): LoginManager = shared

        /** "fb." and the URL-safe Base64 of {id, name, nonce}: each login gets a new token. */
        private fun token(): String {
            val json = Gson().toJson(mapOf("id" to ACCOUNT_ID, "name" to ACCOUNT_NAME, "nonce" to UUID.randomUUID().toString()))
            return "fb." + Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }
    }
}
