package calls

import backend.addHost
import backend.calls
import backend.wallet
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.BackendRule

@RunWith(RobolectricTestRunner::class)
class PlaceCallTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = CallScene.reset()

    @Test
    fun answeredCallOpensTheCallScreenAndChargesTheFirstMinute() {
        val me = CallScene.start(backend, diamonds = 500)
        val host = backend.addHost("Anna", charge = 60)
        CallScene.call(host)
        CallScene.runUntil<FuYaVideoChatViewActivity> { backend.wallet(me.uid).remainDiamonds == 440L }
        assertEquals("talking", backend.calls.channels.values.single().state)
    }
}
