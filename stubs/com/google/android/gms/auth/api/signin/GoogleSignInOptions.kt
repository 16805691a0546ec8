// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): not the real library.
package com.google.android.gms.auth.api.signin

/** What a sign-in asks for: an ID token for the given server client id, the e-mail address. */
class GoogleSignInOptions private constructor(val serverClientId: String?, val requestsEmail: Boolean) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var email = options.requestsEmail

        fun requestIdToken(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

        fun requestEmail(): Builder = apply { email = true }

        fun build() = GoogleSignInOptions(serverClientId, email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}
