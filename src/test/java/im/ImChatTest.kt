/*
 * Drives the chat screen end to end: a user is started against the backend from BackendRule, a
 * peer named Anna pushes messages to them, and the chat activity is opened through ARouter with
 * Anna's uid. Each step waits with AppHost.run until the RecyclerView row count or the backend
 * message log reaches the expected value, then asserts. The first test checks that a VIP user's
 * plain text reaches the backend log while text with digits stays in local history only. The
 * second checks that a new account sends nothing. AppHost.reset after each test clears the hosted
 * app state.
 */
package im

import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config.ChatIdRes
import backend.im
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyamessage.ui.FuYaMessageChatActivity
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

/** The chat screen: history, sending through the gate, the digit filter. */
@RunWith(RobolectricTestRunner::class)
class ImChatTest {
    @get:Rule
    val backendRule = BackendRule()
    /**
     * Read through the rule on each access, so every use gets the backend of the current test.
     */
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Sets the text and clicks the send icon, so the send goes through the screen's own click
     * handler.
     */
    private fun type(chat: android.app.Activity, text: String) {
        chat.findViewById<EditText>(R.id.im_input_text).setText(text)
        chat.findViewById<ImageView>(R.id.im_input_send).performClick()
    }

    @Test
    fun vipUserChatsAndDigitsStayLocal() {
        val me = Im.start(backend) { backend.holds(it.uid, vip = true, diamonds = 10, recharged = 10) }
        Im.awaitConnected()
        account(me.uid, vip = true, diamonds = 10, recharged = 10)
        val anna = backend.state.newUser("Anna")
        backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"hello there"}""")
        AppHost.run(10_000, until = { history(anna.uid).isNotEmpty() })

        ARouter.getInstance().build("/message/messageChat").withInt("uid", anna.uid).withString("MESSAGE_NICK_NAME", "Anna").navigation()
        val chat = AppHost.run(10_000, until = { it is FuYaMessageChatActivity })
        val list = chat.findViewById<RecyclerView>(ChatIdRes.recycler_view)
        // The first pushed message must be in the list before the next pushes, so the later counts
        // of 3, 4 and 5 each mark one more row.
        AppHost.run(10_000, until = { list.childCount == 1 })
        assertEquals(0, unreadCount())

        // Two messages at once while the chat is open: both show.
        backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"one"}""")
        backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"two"}""")
        AppHost.run(10_000, until = { list.childCount == 3 })
        assertEquals(3, list.childCount)

        type(chat, "how are you?")
        // The condition needs both the backend log entry to Anna and the fourth row, so the
        // assertion below does not run before the send is logged.
        AppHost.run(10_000, until = { backend.im.log.any { it.to == anna.uid } && list.childCount == 4 })
        assertEquals("how are you?", org.json.JSONObject(backend.im.log.last { it.to == anna.uid }.content).getString("content"))

        // The digits in this text take the other branch: the row count grows to 5, but the log
        // still holds one entry to Anna and the text is found only in local history.
        type(chat, "call me 555-12 34")
        AppHost.run(10_000, until = { list.childCount == 5 })
        assertEquals(1, backend.im.log.count { it.to == anna.uid })
        assertEquals("call me 555-12 34", (history(anna.uid).last().content as TextMessage).content)
    }

    @Test
    fun freshUserIsStoppedByTheGate() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        ARouter.getInstance().build("/message/messageChat").withInt("uid", anna.uid).navigation()
        val chat = AppHost.run(10_000, until = { it is FuYaMessageChatActivity })
        type(chat, "hi")
        // A short fixed run gives a refused send time to show up; the asserts then check that
        // there is no log entry from this user and no local history.
        AppHost.run(500)
        assertTrue(backend.im.log.none { it.from == me.uid })
        assertTrue(history(anna.uid).isEmpty())
    }
}
