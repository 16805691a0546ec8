/*
 * Tests placing a call through CallScene.call, which routes as a host's call button does, and how
 * each host answer set on the fake backend ends. Answered calls charge the first minute and
 * replace the calling screen. A refused, unanswered or hung-up call closes the calling screen with
 * a toast, and the backend channel's state is checked. A short balance brings up the recharge
 * dialog, and a user who is not a host cannot be called.
 */
package calls

import app.provider.ServiceRegistry
import backend.Answer
import backend.addHost
import backend.callSettings
import backend.calls
import backend.wallet
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoCallActivity
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain

/** Placing a call from a host's call button. */
@RunWith(RobolectricTestRunner::class)
class PlaceCallTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = CallScene.reset()

    /**
     * Resolves a string resource, so a toast is compared with the app's own text.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun answeredCallOpensTheCallScreenAndChargesTheFirstMinute() {
        val me = CallScene.start(backend, diamonds = 500)
        val host = backend.addHost("Anna", charge = 60)
        CallScene.call(host)
        val calling = CallScene.runUntil<FuYaVideoCallActivity>()!!
        // 500 − 60 = 440: the chat screen counts only once the first minute is paid.
        CallScene.runUntil<FuYaVideoChatViewActivity> { backend.wallet(me.uid).remainDiamonds == 440L }!!
        assertTrue(calling.isFinishing || calling.isDestroyed)
        assertEquals("talking", backend.calls.channels.values.single().state)
    }

    @Test
    fun refusedCallEndsWithItsMessage() {
        CallScene.start(backend, diamonds = 500)
        val host = backend.addHost("Anna")
        backend.callSettings(host).answer = Answer.REFUSE
        CallScene.call(host)
        val calling = CallScene.runUntil<FuYaVideoCallActivity>()!!
        awaitMain { calling.isFinishing }
        val messages = ServiceRegistry.instance.chatProvider!!
        // The expected text comes from the chat provider, with a fallback resource when it returns
        // null.
        val res = messages.getCallStatusRes(true, messages.userBusyStatus()) ?: R.string.fuya_video_call_cancel
        assertEquals(text(res), ShadowToast.getTextOfLatestToast())
        assertEquals("refused", backend.calls.channels.values.single().state)
    }

    @Test
    fun unansweredCallEndsAfterTheWait() {
        CallScene.start(backend, diamonds = 500)
        val host = backend.addHost("Anna")
        backend.callSettings(host).answer = Answer.IGNORE
        CallScene.call(host)
        val calling = CallScene.runUntil<FuYaVideoCallActivity> { backend.calls.channels.isNotEmpty() }!!
        // Advances at most 40 seconds of the clock, stopping as soon as the screen finishes.
        CallScene.advance(40) { calling.isFinishing }
        assertTrue(calling.isFinishing)
        // The text the IM module gives an unanswered call, as the screen asks for it.
        val messages = ServiceRegistry.instance.chatProvider!!
        val res = messages.getCallStatusRes(true, messages.notPickUpStatus()) ?: R.string.fuya_video_join_failed
        assertEquals(text(res), ShadowToast.getTextOfLatestToast())
        awaitMain { backend.calls.channels.values.single().state == "canceled" }
        // No invitation is left pending once the wait ends.
        assertTrue(backend.calls.pending.isEmpty())
    }

    @Test
    fun hangingUpWhileItRingsCancelsTheInvitation() {
        CallScene.start(backend, diamonds = 500)
        val host = backend.addHost("Anna")
        backend.callSettings(host).answer = Answer.IGNORE
        CallScene.call(host)
        // The hang-up is clicked only once the invitation is pending, so cancelling it is what the
        // test checks.
        val calling = CallScene.runUntil<FuYaVideoCallActivity> { backend.calls.pending.isNotEmpty() }!!
        calling.findViewById<android.view.View>(R.id.fuya_video_call_hang_up).performClick()
        awaitMain { calling.isFinishing && backend.calls.pending.isEmpty() }
        awaitMain { backend.calls.channels.values.single().state == "canceled" }
    }

    @Test
    fun answeredCallWithoutDiamondsOpensTheRechargeDialogAndEndsWhenItCloses() {
        // 30 diamonds cannot pay a 60-a-minute host, so the answer brings up the recharge dialog
        // instead of the call.
        val me = CallScene.start(backend, diamonds = 30)
        val host = backend.addHost("Anna", charge = 60)
        CallScene.call(host)
        val calling = CallScene.runUntil<FuYaVideoCallActivity> {
            it.supportFragmentManager.findFragmentByTag("tag_diamonds") != null
        }!!
        assertNotNull(calling.supportFragmentManager.findFragmentByTag("tag_diamonds"))
        // Posting on this bus key stands for the recharge dialog closing, which must end the call.
        LiveEventBus.get<Any>("dialog_fragment_dismiss").post("")
        awaitMain { calling.isFinishing }
        assertEquals(30, backend.wallet(me.uid).remainDiamonds)
        // No minute was billed and the balance stayed at 30.
        assertTrue(backend.calls.channels.values.single().minutes == 0L)
    }

    @Test
    fun onlyHostsCanBeCalled() {
        CallScene.start(backend, diamonds = 500)
        // newUser makes a user who is not a host.
        val user = backend.state.newUser("Plain")
        CallScene.call(user)
        AppHost.run(until = { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(text(R.string.fuya_video_auth_required), ShadowToast.getTextOfLatestToast())
        // The app still asks the backend about the user before refusing, and no channel is made.
        assertTrue(backend.requests.any { it.key == "GET call/user" })
        assertTrue(backend.calls.channels.isEmpty())
    }
}
