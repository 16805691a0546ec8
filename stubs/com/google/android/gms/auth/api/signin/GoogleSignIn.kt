// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): not the real library.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    internal const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    internal const val EXTRA_ID = "id"
    internal const val EXTRA_NAME = "displayName"
    internal const val EXTRA_EMAIL = "email"
    internal const val EXTRA_ID_TOKEN = "idToken"

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the screen closed without an account. */
    private const val SIGN_IN_CANCELLED = 12501

    internal var lastSignedIn: GoogleSignInAccount? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = lastSignedIn

    /** The account the sign-in screen answered with, or a failed task when it gave none. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val id = data?.getStringExtra(EXTRA_ID)
            ?: return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
        val account = GoogleSignInAccount(id, data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
            data.getStringExtra(EXTRA_ID_TOKEN), null)
        lastSignedIn = account
        return Tasks.forResult(account)
    }
}
