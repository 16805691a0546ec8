/*
 * Tests GiftFragment, the gift panel, inside GiftHost, a FragmentActivity that implements
 * GiftListener and records the calls it gets. openPanel signs in with a given balance, launches
 * the app, fetches the catalogue and then starts GiftHost. The tests tap grid items, which
 * download a gift's animation, pick a quantity from the panel's popup and press give. They then
 * check whether the gift was confirmed, a recharge was asked for, or a toast was shown.
 */
package gifts

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gift.res.ViewIds
import app.gift.ui.GiftFragment
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.AppHost
import testsupport.BackendRule

/** A screen that holds the gift panel, as the chat and call screens do. */
class GiftHost : FragmentActivity(), GiftFragment.GiftListener {
    /**
     * Every onGiftConfirmed call, kept in order as gift and quantity.
     */
    val confirmed = ArrayList<Pair<FuYaGiftModel, Int>>()
    var recharges = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The panel is committed with commitNow, so its views exist once onCreate returns.
        setContentView(FrameLayout(this).apply { id = R.id.gift_list + 1 })
        supportFragmentManager.beginTransaction().add(R.id.gift_list + 1, GiftFragment.newInstance()).commitNow()
    }

    override fun onRechargeRequested() { recharges++ }

    override fun onGiftConfirmed(gift: FuYaGiftModel, number: Int) { confirmed.add(gift to number) }
}

/** The gift panel, its download on tap and its give / recharge gate. */
@RunWith(RobolectricTestRunner::class)
class GiftPanelTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() {
        AppHost.reset()
        resetDownloads()
    }

    /** Signs in with these diamonds, starts the app and opens the panel. */
    private fun openPanel(remain: Long, inpour: Long): GiftHost {
        signInWithDiamonds(backend, remain, inpour)
        AppHost.launch()
        fetchCatalogue()
        // The catalogue is fetched before GiftHost starts, so the panel can fill its grid when it
        // is created.
        return AppHost.start(Intent(RuntimeEnvironment.getApplication(), GiftHost::class.java)) as GiftHost
    }

    private fun GiftHost.list() = findViewById<RecyclerView>(ViewIds.giftList)

    private fun GiftHost.tap(position: Int) {
        // Taps the item, then runs the app 200 ms so the panel can react.
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppHost.run(200)
    }

    private fun GiftHost.give() {
        findViewById<TextView>(ViewIds.give).performClick()
        AppHost.run(200)
    }

    @Test
    fun rechargedUserPicksDownloadsAndGivesAGift() {
        val host = openPanel(100, 100)
        // Four columns holding the eight catalogue gifts, and the balance shows the 100 remaining
        // diamonds.
        assertEquals(4, (host.list().layoutManager as GridLayoutManager).spanCount)
        assertEquals(8, host.list().adapter!!.itemCount)
        assertEquals("100", host.findViewById<TextView>(ViewIds.balance).text.toString())

        val heart = 1
        val gift = app.gift.GiftCache.getAllGifts()[heart]
        host.tap(heart)
        // Tapping the gift at index 1 starts its download, and the test waits until the file is
        // cached.
        AppHost.run(until = { GiftDownloadManager.getManagerSync().getCachedFile(gift) != null })

        host.findViewById<TextView>(ViewIds.quantity).performClick()
        // The quantity popup is a private field of the panel, read by reflection from the host's
        // only fragment.
        val popup = GiftFragment::class.java.getDeclaredField("quantityPopup").apply { isAccessible = true }
            .get(host.supportFragmentManager.fragments[0]) as ListPopupWindow
        // The popup's second choice sets the quantity to 10.
        popup.performItemClick(1)
        assertEquals("10", host.findViewById<TextView>(ViewIds.quantity).text.toString())

        host.give()
        // give passes the picked gift and the quantity 10 to the host once, and asks for no
        // recharge.
        assertEquals(listOf(gift.uid to 10), host.confirmed.map { it.first.uid to it.second })
        assertEquals(0, host.recharges)
    }

    @Test
    fun aGiftNotYetDownloadedIsNotGiven() {
        val host = openPanel(100, 100)
        // With no gift tapped and nothing downloaded, give only shows the not-downloaded toast.
        host.give()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gift_not_downloaded), ShadowToast.getTextOfLatestToast())
        assertTrue(host.confirmed.isEmpty())
    }

    @Test
    fun neverRechargedUserIsSentToRecharge() {
        val host = openPanel(50, 0)
        // Although 50 diamonds remain, the balance shows 0 for a user who never recharged.
        assertEquals("0", host.findViewById<TextView>(ViewIds.balance).text.toString())
        host.tap(1)
        // For that user a tap starts no download of the animation.
        assertTrue(backend.requests.none { it.key == "GET gift/anim" })
        host.give()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gift_insufficient_balance), ShadowToast.getTextOfLatestToast())
        // give then shows the insufficient-balance toast and asks the host to recharge exactly
        // once, with no gift confirmed.
        assertEquals(1, host.recharges)
        assertTrue(host.confirmed.isEmpty())
    }
}
