/*
 * Tests the automatic call that PelreVoHelper.checkAndRespond asks for and the heartbeat service
 * that starts it, against the fake backend of BackendRule under Robolectric. Each test builds a
 * signed-in app with CallScene.start and sets the stored user's diamonds, role and do-not-disturb
 * flag with CallScene.storeUser. It then drives either the helper directly or the heartbeat's 30 s
 * ticks on the main looper. Results are read from request counts by key, the called screen's
 * intent and dialogs. tearDown resets CallScene after every test.
 */
package calls

import app.util.MmkvStore
import backend.calls
import backend.config
import backend.home
import backend.wallet
import com.dalvotix.`fun`.modulefuyamain.service.FuYaHeartbeatService
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoCalledActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import pelrevo.PelreVoHelper
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain
import java.time.Duration

/** The automatic call and the heartbeat that drives it. */
@RunWith(RobolectricTestRunner::class)
class AutoCallTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = CallScene.reset()

    /**
     * Counts every automatic-call request the backend has logged since the test began, so
     * assertions compare running totals and not the requests of one step.
     */
    private fun aibRequests() = backend.requests.count { it.key == "POST robot/service/chat/aib" }
    /**
     * Counts heartbeat reports the same way.
     */
    private fun heartbeats() = backend.requests.count { it.key == "POST acc/active" }

    @Test
    fun automaticCallIsRealWhenTheDiamondsCoverTheHostsCharge() {
        // 100 diamonds is the balance the test's name calls enough for the host's charge; the next
        // test uses 10 for the opposite case.
        CallScene.start(backend, diamonds = 100)
        PelreVoHelper().checkAndRespond()
        // runUntil returns null when no called screen comes up in time, and the !! then fails the
        // test.
        val called = CallScene.runUntil<FuYaVideoCalledActivity>()!!
        // 3 is the isCall value of an automatic call; a host's own invitation in IncomingCallTest
        // arrives with 2.
        assertEquals(3, called.isCall)
        assertTrue(called.intent.getBooleanExtra("is_real_call", false))
        // The backend's channel is found by the channel_id extra the called screen was opened
        // with; a missing channel fails at the !!.
        val channel = backend.calls.channels[called.intent.getStringExtra("channel_id")]!!
        // Declined: the backend hears it, so the host is no longer held as invited.
        called.findViewById<android.view.View>(com.dalvotix.`fun`.ceri.R.id.fuya_video_called_refuse).performClick()
        awaitMain { channel.state == "refused" }
        assertEquals(11, channel.refuseType)
    }

    @Test
    fun automaticCallWithoutEnoughDiamondsOffersTheRecharge() {
        val me = CallScene.start(backend, diamonds = 10)
        PelreVoHelper().checkAndRespond()
        val called = CallScene.runUntil<FuYaVideoCalledActivity>()!!
        // Without enough diamonds the call is not real, so accepting it must not start one.
        assertFalse(called.intent.getBooleanExtra("is_real_call", true))
        called.findViewById<android.view.View>(com.dalvotix.`fun`.ceri.R.id.fuya_video_called_accept).performClick()
        // Gives the accept click time to open the recharge dialog before its fragment is looked up
        // by tag.
        AppHost.run(1000)
        assertNotNull(called.supportFragmentManager.findFragmentByTag("tag_diamonds"))
        // The balance is still 10, so nothing was charged.
        assertEquals(10, backend.wallet(me.uid).remainDiamonds)
    }

    @Test
    fun automaticCallSkipsHostsAndDoNotDisturbAndStopsAfter20() {
        val me = CallScene.start(backend, diamonds = 100)
        // auth = 2 makes the stored user a host, and a host is never sent an automatic call.
        CallScene.storeUser(me, 100, auth = 2)
        PelreVoHelper().checkAndRespond()
        CallScene.storeUser(me, 100, dnd = true)
        PelreVoHelper().checkAndRespond()
        // Lets any late request arrive, so the zero below covers both skipped checks.
        AppHost.run(500)
        assertEquals(0, aibRequests())
        CallScene.storeUser(me, 100)
        // No host is offered, so none of the 20 answers opens a screen.
        backend.home.hosts.forEach { backend.calls.settings(it).aib = false }
        // One helper takes all 25 checks, because the 20-call limit is checked on it.
        val helper = PelreVoHelper()
        repeat(25) { helper.checkAndRespond() }
        awaitMain { aibRequests() == 20 }
        // Waiting again after reaching 20 shows that the five extra checks send nothing.
        AppHost.run(500)
        assertEquals(20, aibRequests())
    }

    /** Starts the heartbeat service as the main screen does: it reports at once and at tick 0. */
    private fun startHeartbeat(): Int {
        // The baseline is read first because the main screen may already have sent reports.
        val before = heartbeats()
        Robolectric.buildService(FuYaHeartbeatService::class.java).create()
        awaitMain { heartbeats() == before + 2 }
        return before + 2
    }

    /** Lets 30 s of the main clock pass: one more tick, one more report. */
    private fun tick(reports: Int) {
        // Advancing the looper clock runs every post due within the 30 s, which is one heartbeat
        // tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // reports is the running total expected so far, and callers increase it before each tick.
        awaitMain { heartbeats() == reports }
    }

    /** A host's app started with the config naming [newest] as the newest version; its heartbeat running. */
    private fun heartbeatWithNewestVersion(newest: String): Int {
        // The config's scale field carries the newest version the app compares itself with.
        backend.config.scale = newest
        val me = CallScene.start(backend, diamonds = 100)
        CallScene.storeUser(me, 100, auth = 2)
        return startHeartbeat()
    }

    @Test
    fun heartbeatReportsEvery30sAndPromptsTheUpdateOnceAfterTick7() {
        // After startHeartbeat the total is before + 2, and each tick adds one, so six ticks bring
        // it to before + 8.
        var reports = heartbeatWithNewestVersion("9.0.0")
        for (i in 1..6) tick(++reports)
        assertEquals(null, ShadowDialog.getLatestDialog())
        tick(++reports)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.dismiss()
        tick(++reports)
        // The latest dialog is still the dismissed one, so tick 8 showed no second prompt.
        assertEquals(prompt, ShadowDialog.getLatestDialog())
        assertTrue(MmkvStore.getBoolean("is_to_dialog"))
        // The host user of this setup never gets an automatic call, so the heartbeat's ticks send
        // none.
        assertEquals(0, aibRequests())
    }

    @Test
    fun heartbeatDoesNotPromptTheVersionThisBuildIs() {
        // 1.0.0 is this build's own version, so no tick should find a newer one.
        var reports = heartbeatWithNewestVersion("1.0.0")
        for (i in 1..8) tick(++reports)
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertFalse(MmkvStore.getBoolean("is_to_dialog"))
    }

    @Test
    fun heartbeatStartsTheAutomaticCallFromTick2() {
        CallScene.start(backend, diamonds = 100)
        var reports = startHeartbeat()
        tick(++reports)
        // The first tick alone must not ask for a call, even after 300 more of the clock.
        AppHost.run(300)
        assertEquals(0, aibRequests())
        tick(++reports)
        awaitMain { aibRequests() == 1 }
        CallScene.runUntil<FuYaVideoCalledActivity>()!!
    }
}
