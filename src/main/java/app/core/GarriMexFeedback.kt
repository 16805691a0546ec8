/*
 * Keeps one floating support button per activity and one flag, feedbackShown, shared by all of
 * them. addFloatView adds the button to the content frame. setFloatVisibility then shows or hides
 * it and rebuilds its label from the flag. A click clears the flag and routes to
 * /message/feedback.
 */
package app.core

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R

/**
 * 客服悬浮按钮：加在页面内容之上，点击进入客服反馈（/message/feedback）。
 * 有未看的客服回复时（feedbackShown）按钮带红点。
 */
object GarriMexFeedback {
    /**
     * The object itself, so Java code can reach it as GarriMexFeedback.instance.
     */
    @JvmField val instance = this

    var feedbackShown = false
        private set

    fun setFeedbackShown(shown: Boolean) {
        feedbackShown = shown
    }

    /** Adds the button to the activity once; later calls keep the one already there. */
    fun addFloatView(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // The fixed view id is how a second call finds the existing button and stops.
        if (content.findViewById<View>(R.id.main_float_view) != null) return
        val button = TextView(activity).apply {
            id = R.id.main_float_view
            text = activity.getString(R.string.main_support)
            // The padding values are raw pixels, not dp, so the button's size varies with screen
            // density.
            setPadding(24, 12, 24, 12)
            setBackgroundColor(0xCC26A69A.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            // The flag is cleared before navigating, but the label only changes on the next
            // setFloatVisibility call.
            setOnClickListener {
                setFeedbackShown(false)
                ARouter.getInstance().build("/message/feedback").navigation(activity)
            }
        }
        // Pinned to the end edge and centred vertically over the content.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL
        )
        content.addView(button, params)
    }

    fun setFloatVisibility(activity: Activity, visible: Boolean) {
        val button = activity.findViewById<TextView>(R.id.main_float_view) ?: return
        button.visibility = if (visible) View.VISIBLE else View.GONE
        val label = activity.getString(R.string.main_support)
        // With the flag set, the label is the support string followed by a space and a dot.
        button.text = if (feedbackShown) "$label •" else label
    }
}
