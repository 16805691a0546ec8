// Stand-in for the Facebook Login SDK (com.facebook:facebook-core): not the real library.
package com.facebook

import android.content.Intent

/**
 * Routes the login screen's activity result to the registered callback. In this stand-in the login
 * answers through LoginManager at once, so no activity result is ever Facebook's.
 */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
