/*
 * Logs app events to Firebase Analytics, each with a Bundle; most helpers pass a single "type"
 * string through log. Both log and trackRobotConversion get the Application from BaseApplication
 * and send nothing when it is null. Ids are turned into text with toString, so a null id is logged
 * as the text "null".
 */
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

    fun trackVideoCall(type: String) = log("video_call", type)
    fun trackHangup(type: String) = log("hangup", type)
    fun trackTextChat(type: String) = log("text_chat", type)
    fun trackLike(type: String) = log("like", type)
    fun trackUnlike(type: String) = log("unlike", type)
    fun trackInformation(type: String) = log("information", type)
    fun trackMute(type: String) = log("mute", type)
    fun trackUnmute(type: String) = log("unmute", type)
    fun trackNewRecharge(type: String) = log("new_recharge", type)
    fun trackNewOpenVip(type: String) = log("new_open_vip", type)
    fun trackOpenVip(commodityId: Any?) = log("open_vip", commodityId.toString())
    fun trackDiamondsRecharge(commodityId: Any?) = log("diamonds_recharge", commodityId.toString())
    fun trackQuickDiamonds(commodityId: Any?) = log("quick_diamonds", commodityId.toString())

    /**
     * A purchase that followed a robot (AIB) call or message: which robot, where, and the order.
     */
    fun trackRobotConversion(robotUid: Any?, source: String?, purchaseId: Any?) {
        val app = BaseApplication.getApplication() ?: return
        FirebaseAnalytics.getInstance(app).logEvent("robot_conversion", Bundle().apply {
            // uid and purchase go through toString, while source is put as it is and may be null.
            putString("uid", robotUid.toString())
            putString("type", source)
            putString("purchase", purchaseId.toString())
        })
    }

    private fun log(event: String, type: String) {
        val app = BaseApplication.getApplication() ?: return
        // Each call builds a new Bundle holding only "type", so events share no parameters.
        FirebaseAnalytics.getInstance(app).logEvent(event, Bundle().apply { putString("type", type) })
    }
}
