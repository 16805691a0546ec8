// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): not the real library.
package com.google.android.gms.auth.api.signin

import android.net.Uri

/** The signed-in Google account; idToken only when the options asked for one. */
class GoogleSignInAccount(
    val id: String?,
    val displayName: String?,
    val email: String?,
    val idToken: String?,
    val photoUrl: Uri?,
)
