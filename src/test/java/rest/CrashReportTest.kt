/*
 * Checks that the app's start installs the crash reporter, that an error thrown in a background
 * coroutine reaches CrashLog's file, and that the reporter hands errors on to the handler that was
 * the default before it.
 */
package rest

import app.core.AppInitializer
import app.core.CoroutineHelper
import app.crash.CrashReporter
import app.crashlog.CrashLog
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain

/** The app's start turns the crash reporter on, and errors nothing caught reach it. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @get:Rule
    val backendRule = BackendRule()

    /**
     * Read when JUnit constructs the class, before any test or app start replaces it, and put back
     * in tearDown.
     */
    private val original = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        AppHost.reset()
        Thread.setDefaultUncaughtExceptionHandler(original)
    }

    @Test
    fun anErrorInABackgroundJobIsReportedAndLogged() {
        AppHost.grantPermissions()
        AppHost.launch()
        val job = CoroutineHelper.launchOnIo { throw IllegalStateException("job failed") }
        awaitMain { job.isCompleted && CrashLog.file()!!.exists() }
        assertTrue(CrashLog.file()!!.readText().contains("IllegalStateException: job failed"))
    }

    @Test
    fun theErrorIsHandedOnToThePreviousHandler() {
        var handedOn: Pair<Thread, Throwable>? = null
        Thread.setDefaultUncaughtExceptionHandler { t, e -> handedOn = t to e }
        AppInitializer.applyDebugSwitch()
        // Applied twice; the error below must still reach the handler set just above.
        AppInitializer.applyDebugSwitch()
        val error = IllegalStateException("thread failed")
        // join returns only after the dying thread has run the default uncaught handler, so the
        // checks below see its effects.
        val thread = Thread { throw error }.apply { start(); join() }
        assertTrue(CrashReporter.hasReported(thread))
        assertSame(thread, handedOn!!.first)
        assertSame(error, handedOn!!.second)
    }
}
