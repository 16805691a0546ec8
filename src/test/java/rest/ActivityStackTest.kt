/*
 * Checks ActivityStack against the activities AppHost starts: the top follows each new screen,
 * finishOthers finishes every other activity, and exitApp finishes the rest and kills the process.
 */
package rest

import android.content.Intent
import android.os.Process
import app.ui.ActivityStack
import com.dalvotix.`fun`.modulefuyalogin.ui.FuYaLoginActivity
import com.dalvotix.`fun`.modulefuyasplash.FuYaSplashActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess
import testsupport.AppHost
import testsupport.BackendRule

/** The activity stack follows the screens a user opens, and closes them. */
@RunWith(RobolectricTestRunner::class)
class ActivityStackTest {
    @get:Rule
    val backendRule = BackendRule()

    @After
    fun tearDown() {
        AppHost.reset()
        // exitApp's kill is recorded by ShadowProcess; without clearing it, wasKilled would stay
        // true in later tests.
        ShadowProcess.clearKilledProcesses()
    }

    @Test
    fun finishOthersThenExit() {
        val stack = ActivityStack.getInstance()
        AppHost.grantPermissions()
        val splash = AppHost.launch()
        assertSame(splash, stack.getTopActivity())
        val login = AppHost.run(until = { it is FuYaLoginActivity })
        assertSame(login, stack.getTopActivity())
        assertTrue(stack.hasActivity(FuYaLoginActivity::class.java.simpleName))
        // The splash has already left the stack by the time the login screen is on top.
        assertFalse(stack.hasActivity(FuYaSplashActivity::class.java.simpleName))

        val second = AppHost.start(Intent(login, FuYaLoginActivity::class.java))
        assertSame(second, stack.getTopActivity())
        // finishOthers only marks login as finishing; the destroy comes from AppHost.run, which
        // destroys finishing activities on each round.
        stack.finishOthers(second)
        assertTrue(login.isFinishing)
        assertFalse(second.isFinishing)
        AppHost.run(millis = 300)
        assertTrue(login.isDestroyed)
        assertSame(second, stack.getTopActivity())
        assertTrue(stack.hasActivity(FuYaLoginActivity::class.java.simpleName))

        stack.exitApp()
        assertTrue(second.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // Once reset has destroyed the remaining activity, the stack no longer reports a login
        // screen.
        AppHost.reset()
        assertFalse(stack.hasActivity(FuYaLoginActivity::class.java.simpleName))
    }
}
