// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): not the real library.
// There is no account picker here: the sign-in intent already holds the device's one local Google
// account, and the sign-in screen answers with that intent as its result data.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson

class GoogleSignInClient internal constructor(private val context: Context, private val options: GoogleSignInOptions) {

    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(context.packageName)
            .putExtra(GoogleSignIn.EXTRA_ID, ACCOUNT_ID)
            .putExtra(GoogleSignIn.EXTRA_NAME, ACCOUNT_NAME)
            .putExtra(GoogleSignIn.EXTRA_EMAIL, if (options.requestsEmail) ACCOUNT_EMAIL else null)
            .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, options.serverClientId?.let { idToken(it) })

    fun revokeAccess(): Task<Void> = signOut()

    fun signOut(): Task<Void> {
        GoogleSignIn.lastSignedIn = null
        return Tasks.forResult(null)
    }

    /** JWT-shaped (header.payload.) with no signature: issuer, audience, subject, e-mail, time. */
    private fun idToken(audience: String): String {
        fun part(value: Map<String, Any?>) = Base64.encodeToString(Gson().toJson(value).toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val payload = mapOf("iss" to "accounts.google.com", "aud" to audience, "sub" to ACCOUNT_ID,
            "email" to ACCOUNT_EMAIL, "iat" to System.currentTimeMillis() / 1000)
        return part(mapOf("alg" to "none")) + "." + part(payload) + "."
    }

    private companion object {
        const val ACCOUNT_ID = "110000000000000000001"
        const val ACCOUNT_NAME = "Google User"
        const val ACCOUNT_EMAIL = "google.user@mail.example"
    }
}
