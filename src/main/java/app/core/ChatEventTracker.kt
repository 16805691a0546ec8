package app.core

import android.os.Bundle
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * User actions sent to analytics; source tells which screen the action came from.
 */
object ChatEventTracker {

    fun trackTextChat(source: String) = log("text_chat", source)

    fun trackVideoCall(source: String) = log("video_call", source)

    fun trackLike(source: String) = log("like", source)

    fun trackUnlike(source: String) = log("unlike", source)

    private fun log(event: String, source: String) {
        FirebaseAnalytics.getInstance(FuYaBaseApp.application)
            .logEvent(event, Bundle().apply { putString("source", source) })
    }
}
