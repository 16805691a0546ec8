/*
 * Checks the conversation list on the message tab. openTab hosts the tab's fragment from
 * /cerimessage/main in a bare FragmentActivity and returns a lookup for the list. rows turns each
 * row into nickname|message|unread text, and longPress sends a down and an up touch with 600 ms of
 * looper time in between. The first test pushes messages from Anna, a blacklisted user and 10000,
 * plus a system notice. It expects only the official row followed by Anna, then marks all as read
 * and removes Anna with a long press. The second test removes the only row.
 */
package im

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.BlackListManager
import backend.im
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyamessage.ui.FuYaMessageChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppHost
import testsupport.BackendRule
import java.time.Duration

/** The message tab's conversation list (official pinned, feedback and blacklist hidden). */
@RunWith(RobolectricTestRunner::class)
class ImMessageTabTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Hidden views give empty strings, so a row without an unread badge ends in a bare separator,
     * as in Official|Welcome|.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { i ->
        val row = list.getChildAt(i)
        listOf(R.id.conversation_nickname, R.id.conversation_message, R.id.conversation_unread)
            .joinToString("|") { row.findViewById<TextView>(it).let { v -> if (v.visibility == 0) v.text else "" } }
    }

    /** The main screen shows the tab's fragment; here a bare activity hosts it. */
    private fun openTab(): () -> RecyclerView {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ARouter.getInstance().build("/cerimessage/main").navigation() as Fragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Returns a lambda rather than the view, so each call looks the list up again in the host.
        return { host.findViewById(R.id.message_list) }
    }

    /** A long press on the row; lifting the finger afterwards. */
    private fun longPress(list: RecyclerView, row: View) {
        // Touches the row's centre; left and top are relative to the list, which receives the
        // events.
        val at = floatArrayOf(row.left + row.width / 2f, row.top + row.height / 2f)
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0))
        // Advances the main looper by 600 ms while the finger is down, longer than the platform's
        // default long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0))
    }

    @Test
    fun conversationsListedWithOfficialOnTop() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        val spam = backend.state.newUser("Spam")
        BlackListManager.addBlackUser(spam.uid)
        backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"hi"}""")
        backend.im.push(me.uid, spam.uid, "RC:TxtMsg", """{"content":"buy"}""")
        backend.im.push(me.uid, 10000, "RC:TxtMsg", """{"content":"How can we help?"}""")
        backend.im.systemNotice(me.uid, 1, "Welcome")
        // Two unread: Anna's message and the notice; the blacklisted sender and 10000 add nothing.
        AppHost.run(10_000, until = { unreadCount() == 2 })

        val list = openTab()
        AppHost.run(10_000, until = { list().childCount == 2 })
        // The official row comes first with its badge, then Anna; no rows appear for 10000 or the
        // blacklisted user.
        assertEquals(listOf("Official|Welcome|1", "Anna|hi|1"), rows(list()))

        // The read-all button sits outside the list and is reached through the root view.
        list().rootView.findViewById<TextView>(R.id.message_read_all).performClick()
        AppHost.run(10_000, until = { rows(list()) == listOf("Official|Welcome|", "Anna|hi|") })
        assertEquals(0, unreadCount())

        // A long press removes Anna's conversation; lifting the finger opens nothing.
        longPress(list(), list().getChildAt(1))
        AppHost.run(10_000, until = { rows(list()) == listOf("Official|Welcome|") })
        assertEquals(listOf("Official|Welcome|"), rows(list()))
        // The touch-up must not have started a chat activity.
        assertTrue(AppHost.controllers.none { it.get() is FuYaMessageChatActivity })
    }

    @Test
    fun removingTheOnlyConversationEmptiesTheList() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        backend.im.push(me.uid, anna.uid, "RC:TxtMsg", """{"content":"hi"}""")
        AppHost.run(10_000, until = { unreadCount() == 1 })
        val list = openTab()
        AppHost.run(10_000, until = { list().childCount == 1 })
        longPress(list(), list().getChildAt(0))
        AppHost.run(10_000, until = { list().childCount == 0 })
        assertEquals(0, list().childCount)
    }
}
