/*
 * Makes the window's status bar transparent and lays the activity's content out beneath it.
 */
package core

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Lets the activity's content draw under a transparent status bar.
 */
@Suppress("DEPRECATION")
fun makeStatusBarTransparent(activity: Activity) {
    // FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
    // statusBarColor only takes effect without the translucent flag and with the window drawing
    // the bar backgrounds.
    activity.window.apply {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The layout flags are OR-ed onto the existing ones, so other visibility settings stay in
        // place.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        statusBarColor = Color.TRANSPARENT
    }
}
