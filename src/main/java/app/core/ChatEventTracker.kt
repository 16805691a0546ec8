package app.core

import android.os.Bundle
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * 用户行为打点：每个动作一条 Firebase Analytics 事件，参数 source 是触发它的入口编号
 */
object ChatEventTracker {

    fun trackLogin(source: String) = log("login", source)

    fun trackLike(source: String) = log("like", source)

    fun trackUnlike(source: String) = log("unlike", source)

    fun trackVideoCall(source: String) = log("video_call", source)

    fun trackTextChat(source: String) = log("text_chat", source)

    fun trackInformation(source: String) = log("information", source)

    fun trackHangup(source: String) = log("hangup", source)

    fun trackNewRecharge(source: String) = log("new_recharge", source)

    fun trackNewOpenVip(source: String) = log("new_open_vip", source)

    fun trackOpenVip(commodityId: Any?) = log("open_vip", commodityId)

    fun trackQuickDiamonds(commodityId: Any?) = log("quick_diamonds", commodityId)

    fun trackDiamondsRecharge(commodityId: Any?) = log("diamonds_recharge", commodityId)

    fun trackRobotConversion(uid: Any?, type: Any?, purchaseId: Any?) {
        val params = Bundle()
        params.putString("uid", uid?.toString())
        params.putString("type", type?.toString())
        params.putString("purchase_id", purchaseId?.toString())
        FirebaseAnalytics.getInstance(FuYaBaseApp.getContext()).logEvent("robot_conversion", params)
    }

    private fun log(event: String, source: Any?) {
        val params = Bundle()
        params.putString("source", source?.toString())
        FirebaseAnalytics.getInstance(FuYaBaseApp.getContext()).logEvent(event, params)
    }
}
