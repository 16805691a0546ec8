package mainscreen

import android.content.Intent
import backend.Backend
import backend.User
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppHost
import testsupport.awaitMain
import testsupport.signIn

/**
 * Signs a user in and starts the app from its launcher, up to the main screen; [before] runs
 * between the sign-in and the start.
 */
fun startMain(backend: Backend, before: (User) -> Unit = {}): Pair<User, FuYaMainActivity> {
    val user = signIn(backend, "Tester")
    before(user)
    AppHost.grantPermissions()
    AppHost.launch()
    return user to AppHost.run(millis = 10_000, until = { it is FuYaMainActivity }) as FuYaMainActivity
}

/** The next activity intent the app asks for (without starting it). */
fun awaitStartedIntent(): Intent {
    val app = RuntimeEnvironment.getApplication()
    var started: Intent? = null
    awaitMain { started = shadowOf(app).nextStartedActivity; started != null }
    return started!!
}

/** Runs the main looper until [done] holds, advancing the clock so that frames and delays run. */
fun runUntil(millis: Long = 10_000, done: () -> Boolean) {
    var reached = false
    AppHost.run(millis = millis, until = { reached = done(); reached })
    check(reached) { "condition not reached in $millis ms" }
}
