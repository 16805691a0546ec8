package app.core

import android.os.Bundle
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * User actions sent to analytics; source tells which screen the action came from.
 */
object EventTracker {

    fun trackVideoCall(source: String) = log("video_call", source)

    fun trackMute(source: String) = log("mute", source)

    fun trackUnmute(source: String) = log("unmute", source)

    private fun log(event: String, source: String) {
        FirebaseAnalytics.getInstance(FuYaBaseApp.application)
            .logEvent(event, Bundle().apply { putString("source", source) })
    }
}
