/*
 * Checks how a signed-in user's IM connection is set up and kept. It covers the user ID that
 * ChatManager reports after connecting and the token stored under sp_rongyun_token being fetched
 * again when it is stale or revoked. It also covers sign-out to FuYaLoginActivity when another
 * device takes the connection or the user is blocked. Each test starts a user with Im.start, waits
 * with Im.awaitConnected, changes backend state, then waits with AppHost.run for the app's
 * reaction.
 */
package im

import app.chat.ChatManager
import app.util.MmkvStore

import backend.im
import backend.revokeImTokens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule

/** The IM connection of a signed-in user, its token refresh and its loss. */
@RunWith(RobolectricTestRunner::class)
class ImConnectionTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun connectsWithTheLoginToken() {
        val user = Im.start(backend)
        Im.awaitConnected()
        // The IM user ID is the uid with the id-id prefix, so uid 7 gives id-id7.
        assertEquals("id-id${user.uid}", ChatManager.currentUser?.userId)
        assertTrue(backend.im.connections.values.any { it.uid == user.uid })
    }

    @Test
    fun rejectedTokenIsFetchedAgainAndReconnects() {
        // A stale token is written through the start block; afterwards exactly one token request
        // is expected, and the stored token must equal the backend's current one.
        val user = Im.start(backend) { MmkvStore.putString("sp_rongyun_token", "stale") }
        Im.awaitConnected()
        assertEquals(1, backend.requests.count { it.key == "POST message/rongToken" })
        assertEquals(backend.im.tokenOf(user.uid), MmkvStore.getString("sp_rongyun_token"))
    }

    @Test
    fun tokenWithdrawnWhileConnectedIsRenewed() {
        val user = Im.start(backend)
        Im.awaitConnected()
        val old = MmkvStore.getString("sp_rongyun_token")
        backend.revokeImTokens(user.uid)
        // Waits for both a healthy connection and a changed stored token, since an ok connection
        // alone does not show that the token was renewed.
        AppHost.run(10_000, until = { backend.im.connections.values.any { it.uid == user.uid && it.state == "ok" } &&
            MmkvStore.getString("sp_rongyun_token") != old })
        assertEquals(backend.im.tokenOf(user.uid), MmkvStore.getString("sp_rongyun_token"))
    }

    @Test
    fun kickedByAnotherDeviceSignsOutToLogin() {
        Im.start(backend)
        Im.awaitConnected()
        Im.connectElsewhere(backend, MmkvStore.getString("sp_rongyun_token"))
        val top = AppHost.run(10_000, until = { it.javaClass.simpleName == "FuYaLoginActivity" })
        assertEquals("FuYaLoginActivity", top.javaClass.simpleName)
        // Signing out leaves sp_token empty, so the empty string here means no session.
        assertEquals("", MmkvStore.getString("sp_token"))
    }

    @Test
    fun blockedUserIsSignedOut() {
        val user = Im.start(backend)
        Im.awaitConnected()
        backend.im.block(user.uid)
        val top = AppHost.run(10_000, until = { it.javaClass.simpleName == "FuYaLoginActivity" })
        assertEquals("FuYaLoginActivity", top.javaClass.simpleName)
        // A blocked user ends with my_user_id back at 0.
        assertEquals(0, MmkvStore.getInt("my_user_id"))
    }
}
