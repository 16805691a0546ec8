// Stand-in for the Facebook Login SDK (com.facebook:facebook-login): not the real library.
package com.facebook.login

import com.facebook.AccessToken

/** A successful login: the new token and the permissions granted with it. */
class LoginResult(val accessToken: AccessToken, val recentlyGrantedPermissions: Set<String>)
