package testsupport

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The host's part that Android plays on a device: starts the launcher activity from the manifest,
 * runs the main looper while background work (network on OkHttp threads) goes on, and starts each
 * activity that the app asks for, as the system would.
 */
object AppHost {
    val controllers = ArrayList<ActivityController<out Activity>>()

    /** Grants the manifest's dangerous permissions, as a user who allowed them. */
    fun grantPermissions() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions.orEmpty())
    }

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val previous = controllers.lastOrNull { !it.get().isFinishing }
        previous?.pause()
        val controller = Robolectric.buildActivity(cls, intent).setup().visible()
        controllers.add(controller)
        previous?.let { if (!it.get().isFinishing) it.stop() }
        return controller.get()
    }

    /**
     * Runs the main looper for up to [millis] of real time, letting background threads post back,
     * advancing the clock by [step] each round so delayed tasks come due; starts activities the app
     * started. Returns the activity on top when [until] holds or the time is up.
     */
    fun run(millis: Long = 3000, step: Duration = Duration.ofMillis(100), until: (Activity) -> Boolean = { false }): Activity {
        val end = System.currentTimeMillis() + millis
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) start(next)
            finishDone()
            val top = top()
            if (until(top) || System.currentTimeMillis() > end) return top
            Thread.sleep(20)
        }
    }

    /** Destroys finished activities; the one below comes back to the front. */
    private fun finishDone() {
        val done = controllers.filter { it.get().isFinishing && !it.get().isDestroyed }
        if (done.isEmpty()) return
        val wasTop = done.contains(controllers.last())
        done.forEach { runCatching { it.pause().stop().destroy() } }
        controllers.removeAll(done)
        if (wasTop) controllers.lastOrNull()?.let { if (!it.get().isFinishing) runCatching { it.restart().resume() } }
    }

    fun top(): Activity = controllers.last { !it.get().isFinishing }.get()

    /** Tears the started activities down, so that one test leaves nothing to the next. */
    fun reset() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        // PictureSelector's double-tap guard keeps the last tap's clock time, and each test's clock starts anew.
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000L)
    }
}
