/*
 * Tests invitations a host sends to the signed-in user. The fake backend's hostCalls raises the
 * invitation, and the app must open the called screen, start and charge the call on accept, close
 * the screen when the host cancels, and refuse a second invitation while the user is already
 * calling. Each test waits on the app with CallScene.runUntil and awaitMain and checks the
 * backend's call state.
 */
package calls

import app.provider.ServiceRegistry
import backend.Answer
import backend.addHost
import backend.callSettings
import backend.calls
import backend.hostCalls
import backend.hostCancels
import backend.wallet
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoCallActivity
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoCalledActivity
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.BackendRule
import testsupport.awaitMain

/**
 * Each test starts its own scene with 300 diamonds, and CallScene.reset runs after it.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = CallScene.reset()

    @Test
    fun incomingInvitationOpensTheCalledScreenAndAcceptingStartsTheCall() {
        val me = CallScene.start(backend, diamonds = 300)
        val host = backend.addHost("Bella", charge = 50)
        val call = backend.hostCalls(host, me)
        val called = CallScene.runUntil<FuYaVideoCalledActivity>()!!
        assertEquals(host.uid, called.callUid)
        // 2 is the isCall value of a host's invitation.
        assertEquals(2, called.isCall)
        called.findViewById<android.view.View>(com.dalvotix.`fun`.ceri.R.id.fuya_video_called_accept).performClick()
        // 300 − 50 = 250 shows that the first minute at the host's charge was paid on accept.
        CallScene.runUntil<FuYaVideoChatViewActivity> { backend.wallet(me.uid).remainDiamonds == 250L }!!
        assertEquals("talking", call.state)
    }

    @Test
    fun callerCancellingClosesTheCalledScreen() {
        val me = CallScene.start(backend, diamonds = 300)
        val call = backend.hostCalls(backend.addHost("Bella"), me)
        val called = CallScene.runUntil<FuYaVideoCalledActivity>()!!
        backend.hostCancels(call)
        awaitMain { called.isFinishing }
    }

    @Test
    fun invitationWhileOnACallIsRefusedAsBusy() {
        val me = CallScene.start(backend, diamonds = 300)
        val busyWith = backend.addHost("Cleo")
        // IGNORE keeps the outgoing call ringing, so the user is on the calling screen when the
        // second invitation comes.
        backend.callSettings(busyWith).answer = Answer.IGNORE
        CallScene.call(busyWith)
        CallScene.runUntil<FuYaVideoCallActivity>()!!
        val second = backend.hostCalls(backend.addHost("Dana"), me)
        awaitMain { second.state == "refused" }
        // The busy refusal leaves the video-call connection up for the call in progress.
        assertTrue(ServiceRegistry.instance.videoCallProvider!!.isConnected())
    }
}
