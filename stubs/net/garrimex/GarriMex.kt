// Stand-in for the GarriMex customer-support SDK: not the real library, which no registry serves.
// It keeps the app key it was started with; the app's own feedback screen is the support chat.
package net.garrimex

import android.content.Context

object GarriMex {
    var appKey: String? = null
        private set

    val isInitialized: Boolean get() = appKey != null

    fun init(context: Context, appKey: String) {
        this.appKey = appKey
    }
}
