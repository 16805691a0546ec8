// Stand-in for the Facebook Login SDK (com.facebook:facebook-core): not the real library.
package com.facebook

/** A failed Facebook operation. */
open class FacebookException(message: String? = null) : RuntimeException(message)
