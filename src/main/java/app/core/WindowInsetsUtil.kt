package app.core

import android.app.Activity
import android.util.DisplayMetrics
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Screen size and the soft keyboard's insets of a window.
 */
object WindowInsetsUtil {

    /** Told when the keyboard shows or hides. */
    fun interface VisibilityListener {
        /**
         * [height] is the keyboard's bottom inset while it shows, the navigation bar's while it is
         * hidden.
         */
        fun onVisibilityChanged(isShowing: Boolean?, height: Int)
    }

    /** The full height of the display in pixels, system bars included. */
    @JvmStatic
    fun getScreenHeight(activity: Activity): Int {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    /**
     * Reports the keyboard's visibility from the insets the window receives; a report is made only
     * when the visibility or the height changes.
     */
    @JvmStatic
    fun addVisibilityListener(activity: Activity, listener: VisibilityListener) {
        var last: Pair<Boolean, Int>? = null
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            val showing = insets.isVisible(WindowInsetsCompat.Type.ime())
            val type = if (showing) WindowInsetsCompat.Type.ime() else WindowInsetsCompat.Type.navigationBars()
            val state = showing to insets.getInsets(type).bottom
            if (state != last) {
                last = state
                listener.onVisibilityChanged(state.first, state.second)
            }
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }
}
