/*
 * Closes an activity once it is stopped, so returning from the next page does not show it again.
 */
package helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.fragment.app.FragmentActivity

/**
 * 跳转前调用：页面被下一个页面盖住（onStop）后自动关闭，返回时不再回到它
 */
object LifecycleHelper {
    fun setup(activity: FragmentActivity) {
        // The isFinishing check skips a second finish when the page is already closing.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && !activity.isFinishing) activity.finish()
        })
    }
}
