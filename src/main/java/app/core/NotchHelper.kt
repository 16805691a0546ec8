package app.core

import android.app.Activity
import android.os.Build

/**
 * Display cutout (notch) of the activity's window, from Android P on; earlier versions report none.
 */
object NotchHelper {
    private fun cutout(activity: Activity) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) activity.window.decorView.rootWindowInsets?.displayCutout else null

    fun hasNotch(activity: Activity): Boolean = cutout(activity)?.boundingRects?.isNotEmpty() == true

    /**
     * Height the cutout takes from the top of the window, 0 without one.
     */
    fun getNotchHeight(activity: Activity): Int = cutout(activity)?.safeInsetTop ?: 0
}
