/*
 * Tests the user search opened from the mine tab. search types a keyword, presses Enter, and waits
 * until one more GET search/user request is logged, plus 200 ms for the reply. chips reads the
 * history FlowLayout and names any child that is not a TextView "[clear]". One test checks that
 * results keep only hosts, matched by name or by id. The other checks the history's length, order,
 * reuse and clearing, and how it is kept in MmkvStore between visits.
 */
package mine

import android.view.KeyEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.MmkvStore
import backend.addHost
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.widget.FlowLayout
import com.dalvotix.`fun`.modulefuyadetails.ui.FuYaDetailsActivity
import com.dalvotix.`fun`.modulefuyasearch.ui.FuYaSearchActivity
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.signIn

/** Search by id or keyword, and the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    private fun openSearch(): FuYaSearchActivity {
        openMineTab().mineBinding().root.findViewById<TextView>(R.id.mine_search).performClick()
        return awaitScreen()
    }

    /**
     * search compares this count before and after, so it knows its own request went out.
     */
    private fun searches() = backend.requests.count { it.key == "GET search/user" }

    private fun FuYaSearchActivity.search(keyword: String) {
        val before = searches()
        findViewById<EditText>(R.id.search_keyword).apply {
            setText(keyword)
            // Both key down and key up are sent, as a real key press would send them.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }
        AppHost.run(until = { searches() > before })
        AppHost.run(millis = 200)
    }

    private fun FuYaSearchActivity.chips(): List<String> {
        val flow = findViewById<FlowLayout>(R.id.search_history)
        return (0 until flow.childCount).map { (flow.getChildAt(it) as? TextView)?.text?.toString() ?: "[clear]" }
    }

    @Test
    fun searchShowsOnlyAnchorsByKeywordOrId() {
        signIn(backend, "Sue")
        val bella = backend.addHost("Bella")
        val bob = backend.state.newUser("Bob")
        backend.addHost("Bree")
        val screen = openSearch()
        val users = screen.findViewById<RecyclerView>(R.id.search_users)

        screen.search("b")
        AppHost.run(until = { users.adapter!!.itemCount == 2 && users.childCount == 2 })
        val names = (0 until 2).map { users.getChildAt(it).findViewById<TextView>(R.id.search_item_nickname).text.toString() }
        assertEquals(listOf("Bella", "Bree"), names)
        users.getChildAt(0).performClick()
        // The first row opens the details page with the host's uid in the base_uid extra.
        assertEquals(bella.uid, awaitScreen<FuYaDetailsActivity>().intent.getIntExtra("base_uid", 0))
        goBack()

        // Clears earlier toasts so toastShown can only match one raised by this search. Bob's id
        // must give "No result" and an empty list, while Bella's id gives one row.
        ShadowToast.reset()
        screen.search(bob.uid.toString())
        assertTrue(toastShown("No result"))
        assertEquals(0, users.adapter!!.itemCount)

        screen.search(bella.uid.toString())
        AppHost.run(until = { users.adapter!!.itemCount == 1 })
        assertEquals(1, users.adapter!!.itemCount)
    }

    /**
     * Six searches leave five chips, newest first, followed by the clear control, so "k1" drops
     * out.
     */
    @Test
    fun historyKeepsTheLastFiveNewestFirstAndCanBeCleared() {
        signIn(backend, "Hal")
        var screen = openSearch()
        assertEquals(emptyList<String>(), screen.chips())
        (1..6).forEach { screen.search("k$it") }
        assertEquals(listOf("k6", "k5", "k4", "k3", "k2", "[clear]"), screen.chips())

        // A history entry searches again without being recorded again.
        screen.findViewById<FlowLayout>(R.id.search_history).getChildAt(2).performClick()
        // Child 2 is k4 in the newest-first list. The wait checks the keyword on the last logged
        // request, and the chip count staying at six shows k4 was not recorded again.
        AppHost.run(until = { backend.requests.last().query["keyword"] == "k4" })
        assertEquals("k4", screen.findViewById<EditText>(R.id.search_keyword).text.toString())
        assertEquals(6, screen.chips().size)

        // After leaving, SP_history holds the entries oldest first, joined by "|". Reopening from
        // the main screen reads them back newest first.
        goBack()
        assertEquals("k2|k3|k4|k5|k6", MmkvStore.getString("SP_history"))
        screen = AppHost.top().let { (it as FuYaMainActivity).mineBinding().root.findViewById<TextView>(R.id.mine_search).performClick(); awaitScreen() }
        assertEquals(listOf("k6", "k5", "k4", "k3", "k2", "[clear]"), screen.chips())

        (screen.findViewById<FlowLayout>(R.id.search_history).getChildAt(5) as ImageView).performClick()
        // Index 5 is the clear control, an ImageView. Clicking it empties the chips, and after
        // leaving, the stored history is an empty string.
        assertEquals(emptyList<String>(), screen.chips())
        goBack()
        assertEquals("", MmkvStore.getString("SP_history"))
    }
}
