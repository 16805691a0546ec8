// Stand-in for the Facebook SDK's Utility (com.facebook:facebook-core): not the real library.
package com.facebook.internal

import android.net.Uri

object Utility {
    @JvmStatic
    fun isFileUri(uri: Uri?): Boolean = uri != null && "file".equals(uri.scheme, ignoreCase = true)

    @JvmStatic
    fun isContentUri(uri: Uri?): Boolean = uri != null && "content".equals(uri.scheme, ignoreCase = true)
}
