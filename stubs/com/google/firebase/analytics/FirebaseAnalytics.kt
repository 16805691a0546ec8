// Stand-in for Firebase Analytics (needs Google Play services): not the real library.
// It keeps the logged events in memory so that they can be read back.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    var collectionEnabled = false
        private set
    val loggedEvents: MutableList<Pair<String, Bundle?>> = ArrayList()

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) loggedEvents.add(name to params)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
