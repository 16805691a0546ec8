/*
 * Tests two things a started session does with the fake backend. One is the call record, which is
 * kept in MMKV under sp_video_call_record plus the uid, uploaded once the video-call provider logs
 * in again, and then cleared. The other is RTM login: a rejected token is refreshed before a
 * second login, and an expired token is renewed. CallScene.start sets up each test and
 * CallScene.reset tears it down.
 */
package calls

import app.provider.ServiceRegistry
import app.rtc.AgoraCallManager
import app.util.MmkvStore
import backend.addHost
import backend.calls
import backend.wallet
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.BackendRule
import testsupport.awaitMain

/** Call records kept and uploaded, and RTM login and token renewal. */
@RunWith(RobolectricTestRunner::class)
class CallRecordsAndRtmTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = CallScene.reset()

    @Test
    fun callRecordIsKeptAndUploadedAtTheNextStart() {
        val me = CallScene.start(backend, diamonds = 500)
        CallScene.call(backend.addHost("Anna"))
        // 500 − 440 = 60, so the wait ends once the first minute is paid and the call is under
        // way.
        CallScene.runUntil<FuYaVideoChatViewActivity> { backend.wallet(me.uid).remainDiamonds == 440L }!!
        // single() also checks that the call made exactly one channel.
        val channel = backend.calls.channels.keys.single()
        val key = "sp_video_call_record${me.uid}"
        // The stored record is JSON that holds the channel id unquoted.
        awaitMain { MmkvStore.getString(key).contains("\"channelId\":$channel") }
        // The main screen asks the video-call provider to log in again on its next start.
        ServiceRegistry.instance.videoCallProvider!!.release()
        // An upload counts once the backend has a record for this uid whose payload mentions the
        // channel.
        awaitMain { backend.calls.records.any { it.first == me.uid && it.second.toString().contains(channel) } }
        // After a successful upload the local record is emptied, so it is not sent again at the
        // next start.
        awaitMain { MmkvStore.getString(key).isEmpty() }
    }

    @Test
    fun rtmLogsInWithAFreshTokenAndRenewsItWhenItExpires() {
        val me = CallScene.start(backend)
        // The login's RTM token is not one the RTM service knows: login error, new token, login again.
        assertEquals(2, backend.requests.count { it.key == "POST rtm/login" })
        // Only one token fetch comes between the two logins.
        assertEquals(1, backend.requests.count { it.key == "GET rtm/token" })
        val first = MmkvStore.getString("sp_RTM_token")
        assertEquals(me.uid, backend.calls.rtmTokens[first]!!.first)
        // Rewriting the token's entry with 0 as its second value is how the test makes it expire;
        // the app must answer by asking for a renewal.
        backend.calls.rtmTokens[first] = me.uid to 0L
        awaitMain { backend.requests.any { it.key == "POST rtm/renew" } }
        // The single live session must move to a token other than the expired one.
        awaitMain { backend.calls.rtmSessions.values.single().token != first }
        assertNotEquals(first, MmkvStore.getString("sp_RTM_token"))
        assertTrue(AgoraCallManager.instance.isConnected)
    }
}
