package app.core

import android.os.Bundle
import app.core2.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * 业务事件统计（Firebase Analytics）
 */
object ChatEventTracker {

    /**
     * method: "1" Facebook, "2" Google, "3" guest (device).
     */
    fun trackLogin(method: String) {
        log("login", method)
    }

    private fun log(event: String, type: String) {
        val app = BaseApplication.getApplication() ?: return
        FirebaseAnalytics.getInstance(app).logEvent(event, Bundle().apply { putString("type", type) })
    }
}
