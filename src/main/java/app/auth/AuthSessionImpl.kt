/*
 * stop clears SessionStore; isRunning reports whether the stored token string is non-empty.
 */
package app.auth

import app.call.Stoppable
import app.session.SessionStore
import app.util.MmkvStore

class AuthSessionImpl : Stoppable {

    override fun stop() {
        SessionStore.clear()
    }

    override fun isRunning(): Boolean = MmkvStore.getString("sp_token").isNotEmpty()

}
