/*
 * Follows messages pushed by the backend into the app as ChatMessageSender receives them. It
 * covers unread counting, fetching the sender's profile into UserInfoStore, and the reactions to
 * system notices from the official account. It also covers deleting a hidden lucky-gift tip,
 * reading blacklisted senders silently, and recall handling. Tests push with backend.im.push or
 * systemNotice, wait with AppHost.run on history, the unread count or named events collected
 * through events, then assert. tearDown also clears the storage provider that one test installs in
 * ServiceRegistry.
 */
package im

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.call.SettingsActions
import app.core.BlackListManager
import app.provider.ServiceRegistry
import app.event.UserInfoStore
import backend.im
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaTipsMessage
import android.net.Uri
import app.chat.ChatMessageSender
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule

/** Incoming messages as ChatMessageSender processes them, and the unread count. */
@RunWith(RobolectricTestRunner::class)
class ImIncomingTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() {
        AppHost.reset()
        // One test installs its own provider; clearing it keeps that provider from reaching later
        // tests.
        ServiceRegistry.instance.storageProvider = null
    }

    @Test
    fun messageFromAnUnknownUserIsCountedAndItsSenderFetched() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        events("message_received") { received ->
            backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"hi"}""")
            // The condition needs both the event and the stored profile, because the profile is
            // fetched after the message arrives.
            AppHost.run(10_000, until = { received.isNotEmpty() && UserInfoStore.querySimpleUserInfo(anna.uid) != null })
        }
        assertEquals("Anna", UserInfoStore.querySimpleUserInfo(anna.uid)!!.nickname)
        assertEquals(1, unreadCount())
        assertEquals("hi", (history(anna.uid).single().content as TextMessage).content)
    }

    @Test
    fun aSenderWhoseAttachedProfileHasNoPortraitIsFetched() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna").apply { portrait = "https://img.example/anna.png" }
        // The message carries a user object with id and name but no portrait, so the portrait
        // asserted below can only come from the backend's record for Anna.
        backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"hi","user":{"id":"${anna.uid}","name":"Anna"}}""")
        AppHost.run(10_000, until = { UserInfoStore.querySimpleUserInfo(anna.uid) != null })
        assertEquals("https://img.example/anna.png", UserInfoStore.querySimpleUserInfo(anna.uid)!!.portrait)
    }

    @Test
    fun systemPushesFromTheOfficialAccount() {
        val me = Im.start(backend)
        Im.awaitConnected()
        var orderSyncs = 0
        // Counts syncPendingOrders calls; the other members do nothing or return their input.
        ServiceRegistry.instance.storageProvider = object : SettingsActions {
            override fun isEnabled() = true
            override fun openSettings(context: FragmentActivity) {}
            override fun formatLevel(name: String, level: String) = level
            override fun formatDays(context: Context, days: String) = days
            override fun refresh() {}
            override fun syncPendingOrders() { orderSyncs++ }
            override fun releaseBilling() {}
        }
        // Nested collectors keep all three event names observed while both notices arrive.
        events("refresh_account_info") { refresh ->
            events("top_up_successful") { topUp ->
                events("sub_successful") { vip ->
                    backend.im.systemNotice(me.uid, 20, "Top-up done")
                    backend.im.systemNotice(me.uid, 21, "VIP opened")
                    AppHost.run(10_000, until = { topUp.isNotEmpty() && vip.isNotEmpty() })
                    assertEquals(2, refresh.size)
                }
            }
        }
        assertEquals(2, orderSyncs)
        assertEquals(2, unreadCount())
    }

    @Test
    fun hiddenLuckyGiftTipIsDeleted() {
        val me = Im.start(backend)
        Im.awaitConnected()
        events("luck_gift_tips") { tips ->
            backend.im.systemNotice(me.uid, 22, "Lucky!", extra = """{"contentType":22,"awardDiamonds":50,"isShow":false}""")
            AppHost.run(10_000, until = { tips.isNotEmpty() })
        }
        // Waiting on the event alone does not cover the deletion, so the test runs 500 ms more
        // before checking history.
        AppHost.run(500)
        assertTrue(history(9999).isEmpty())
    }

    @Test
    fun blacklistedSenderIsReadSilently() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val spam = backend.state.newUser("Spam")
        BlackListManager.addBlackUser(spam.uid)
        backend.im.push(me.uid, spam.uid, "RC:TxtMsg", """{"content":"buy"}""")
        // The message is still stored; the extra 300 ms lets any unread change settle before zero
        // is asserted.
        AppHost.run(10_000, until = { history(spam.uid).isNotEmpty() })
        AppHost.run(300)
        assertEquals(0, unreadCount())
    }

    @Test
    fun recallReplacesTheMessageWithATip() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"secret"}""")
        AppHost.run(10_000, until = { history(anna.uid).isNotEmpty() })
        // The recall names the recalled text in context, with messageType 0; the original row is
        // replaced, leaving a single row that is a tip.
        backend.im.push(me.uid, anna.uid, "YSK:Recall", """{"context":"secret","messageType":0}""")
        AppHost.run(10_000, until = { history(anna.uid).any { it.content is FuYaTipsMessage } })
        val rows = history(anna.uid)
        assertEquals(1, rows.size)
        assertEquals("This message was recalled", (rows.single().content as FuYaTipsMessage).content)
    }

    @Test
    fun anImageRecallPassesOverTheUsersImageThatFailedToUpload() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        var failed = false
        // Sending a file that does not exist leads to onError, which leaves the user's own failed
        // image row in history next to the incoming one.
        ChatMessageSender.sendImageMessage(anna.uid.toString(), Uri.parse("file:///missing.png"), object : RongIMClient.SendImageMessageWithUploadListenerCallback() {
            override fun onAttached(message: Message) {}
            override fun onProgress(message: Message, progress: Int) {}
            override fun onSuccess(message: Message) {}
            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) { failed = true }
        })
        AppHost.run(10_000, until = { failed })
        backend.im.push(me.uid, anna.uid, "RC:ImgMsg", """{"imageUri":"https://img.example/a.png"}""")
        AppHost.run(10_000, until = { history(anna.uid).size == 2 })
        // This recall, with messageType 3, refers to the incoming image; it must remove that row
        // and not the failed one, so one ImageMessage remains.
        backend.im.push(me.uid, anna.uid, "YSK:Recall", """{"context":"/a.png","messageType":3}""")
        AppHost.run(10_000, until = { history(anna.uid).any { it.content is FuYaTipsMessage } })
        assertEquals(1, history(anna.uid).count { it.content is ImageMessage })
    }
}
