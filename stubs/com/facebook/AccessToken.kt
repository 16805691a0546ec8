// Stand-in for the Facebook Login SDK (com.facebook:facebook-core): not the real library.
package com.facebook

import java.util.Date

/** A user's access token; the current one is kept for the process, as the SDK keeps it. */
class AccessToken(val token: String, val userId: String, val expires: Date) {
    val isExpired: Boolean get() = Date().after(expires)

    companion object {
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}
