/*
 * Exercises the VIP page and the VIP offer in chat against the test backend and the fake Google
 * Play. openVip signs a user in, optionally with days of subscription, and opens the page once its
 * three plans show and the second is selected. selectDialog waits for the pay method dialog with
 * its two method rows, the path each purchase takes. Back-key handling is driven through
 * onKeyDown, and the latest Robolectric dialog tells whether a new dialog appeared. openOffer
 * sends a chat message as a non-subscriber to bring up the offer dialog.
 */
package pay

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import app.pay.dialog.PaySelectDialog
import app.pay.dialog.VipPayDialog
import backend.pay
import backend.subscription
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyamessage.ui.FuYaFeedBackActivity
import com.dalvotix.`fun`.modulefuyamessage.ui.FuYaMessageChatActivity
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaDiamondsActivity
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaVipActivity
import com.google.firebase.analytics.FirebaseAnalytics
import googleplay.GooglePlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class VipTest {
    @get:Rule
    val backendRule = BackendRule()
    private val host by lazy { PayHost(backendRule.backend) }

    @After
    fun tearDown() = AppHost.reset()

    private fun plans(page: FuYaVipActivity) = page.findViewById<RecyclerView>(ViewIds.rv_commodities)

    private fun openVip(vipDays: Int = 0): FuYaVipActivity {
        host.start(vipDays = vipDays)
        // The second plan starts selected, so the page is ready only once three plans exist and
        // that one is selected.
        return host.open("/recharge/vip") { it is FuYaVipActivity && plans(it).childCount == 3 && plans(it).getChildAt(1).isSelected } as FuYaVipActivity
    }

    private fun selectDialog(activity: FragmentActivity): PaySelectDialog {
        AppHost.run(until = { activity.supportFragmentManager.fragments.any { it is PaySelectDialog && it.view != null } })
        val dialog = activity.supportFragmentManager.fragments.first { it is PaySelectDialog } as PaySelectDialog
        // A dialog view alone is not enough: the method rows load afterwards, and the tests click
        // by row index.
        awaitMain { dialog.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).childCount == 2 }
        return dialog
    }

    /** Plans with the second chosen; subscribe, pay with Google Play; VIP comes with a 21 notice. */
    @Test
    fun vipPlanBoughtWithGooglePlay() {
        val page = openVip()
        assertTrue(plans(page).getChildAt(1).isSelected)
        assertFalse(plans(page).getChildAt(0).isSelected)
        page.findViewById<TextView>(ViewIds.tv_agreement).let { assertTrue(it.text.endsWith("VIP agreement")) }

        // findViewWithText throws unless exactly one view matches the text.
        page.window.decorView.findViewWithText("Subscribe").performClick()
        val dialog = selectDialog(page)
        // The methods selling the chosen plan's level: Google Play first.
        dialog.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(0).performClickOnFirstClickable()
        AppHost.run(until = { GooglePlay.openFlows().isNotEmpty() })
        val order = host.orders.single()
        assertTrue(order.isSub)
        // A plan bought through Google Play makes a subscription order.
        assertEquals("20002", order.cid)

        GooglePlay.pay()
        // Waits for both the paid status and consumption, so the subscription check below reads
        // settled backend state.
        AppHost.run(until = { order.status == 1 && GooglePlay.purchases().single().consumed })
        assertTrue(backendRule.backend.subscription(host.user.uid).valid())
        // Exactly one push is sent for the subscription, with content type 21.
        assertEquals(21, backendRule.backend.pay.pushes.single().contentType)
    }

    /** One retention offer on back for a user without VIP; it leads to the diamonds page. */
    @Test
    fun retentionOfferOnceForNonSubscribers() {
        val page = openVip()
        // The back key is sent straight to onKeyDown; for a user without VIP it shows the
        // retention offer instead of leaving.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.isShowing)
        // Cancelling the offer keeps the page open.
        offer.findViewById<TextView>(ViewIds.btn_cancel).performClick()
        assertFalse(page.isFinishing)
        // Offered once: the next back leaves.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)
        // The latest dialog is still the first offer, so the second back showed none.
        assertEquals(offer, ShadowDialog.getLatestDialog())

        // A new page instance offers again; confirming there opens the diamonds page and finishes
        // the VIP page.
        val second = host.open("/recharge/vip") { it is FuYaVipActivity && it != page } as FuYaVipActivity
        second.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowDialog.getLatestDialog().findViewById<TextView>(ViewIds.btn_confirm).performClick()
        AppHost.run(until = { it is FuYaDiamondsActivity })
        assertTrue(second.isFinishing)
    }

    /** A subscriber sees the end date, and back leaves with no offer. */
    @Test
    fun subscriberSeesEndDateAndLeaves() {
        val page = openVip(vipDays = 10)
        val end = backendRule.backend.subscription(host.user.uid).end
        // Ten VIP days put the end at now plus 10 × 86,400,000 ms. It is formatted as yyyy-MM-dd
        // in the US locale to match the page's text.
        val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(end))
        assertTrue(page.window.decorView.texts().contains("VIP until $day"))
        // Comparing the latest dialog before and after back shows that no offer was shown to a
        // subscriber.
        val before = ShadowDialog.getLatestDialog()
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)
        assertEquals(before, ShadowDialog.getLatestDialog())
    }

    /** The support button over the VIP page opens the support chat. */
    @Test
    fun supportButtonOpensTheFeedback() {
        // The support button is the floating view laid over the page.
        openVip().findViewById<android.view.View>(R.id.main_float_view).performClick()
        assertTrue(AppHost.run(until = { it is FuYaFeedBackActivity }) is FuYaFeedBackActivity)
    }

    /** The agreement link opens the agreement page. */
    @Test
    fun agreementLinkOpensThePage() {
        host.routeOrBare("/web/web")
        val text = openVip().findViewById<TextView>(ViewIds.tv_agreement)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).single().onClick(text)
        val web = AppHost.run(until = { it.intent.getStringExtra("web_url") != null })
        assertEquals("https://www.app.example/pages/agreement.html", web.intent.getStringExtra("web_url"))
    }

    /** A non-VIP's message in the chat to Anna brings the VIP offer, with its three plans shown. */
    private fun openOffer(anna: Int): Pair<FragmentActivity, VipPayDialog> {
        // Opens a chat with the given uid; the message sent below as a non-subscriber brings up
        // the offer dialog.
        ARouter.getInstance().build("/message/messageChat").withInt("uid", anna).navigation()
        val chat = AppHost.run(until = { it is FuYaMessageChatActivity }) as FragmentActivity
        chat.findViewById<EditText>(R.id.im_input_text).setText("hi")
        chat.findViewById<ImageView>(R.id.im_input_send).performClick()
        AppHost.run(until = { chat.supportFragmentManager.fragments.any { it is VipPayDialog && it.view != null } })
        val offer = chat.supportFragmentManager.fragments.first { it is VipPayDialog } as VipPayDialog
        // The offer is ready once its three plan rows are laid out.
        awaitMain { offer.requireView().findViewById<RecyclerView>(ViewIds.recycler_view).childCount == 3 }
        return chat to offer
    }

    /** The offer's plans re-posted (as they are once prices arrive) in fewer rows show just those; more are added as new rows. */
    @Test
    fun offerPlansReplacedByFewerThenMoreShowJustThose() {
        host.start()
        val (_, offer) = openOffer(backendRule.backend.state.newUser("Anna").uid)
        val rows = offer.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        // The items are copied before clearing, so the same plans can be set again in two steps.
        val plans = offer.adapter!!.getItems().toList()
        offer.adapter!!.clear()
        offer.setCommodities(plans.take(2).toMutableList())
        awaitMain { rows.childCount == 2 }
        val inserted = ArrayList<Int>()
        // Records the start position of every insertion from here on.
        offer.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart) }
        })
        // Giving the one remaining plan grows the list from two rows to three through a single
        // insert at position 2. The first two rows stay and the new one is appended.
        offer.setCommodities(plans.drop(2).toMutableList())
        awaitMain { rows.childCount == 3 }
        assertEquals(listOf(2), inserted)
    }

    /** The order made from the offer is tracked as the peer's conversion. */
    @Test
    fun vipOfferTracksRobotConversion() {
        host.routeOrBare("/web/web_pay")
        host.start()
        val anna = backendRule.backend.state.newUser("Anna")
        val (chat, offer) = openOffer(anna.uid)
        // Picks the third plan row.
        offer.requireView().findViewById<RecyclerView>(ViewIds.recycler_view).getChildAt(2).performClick()

        val dialog = selectDialog(chat)
        // The card sells the same plan (90 days); it opens the payment page.
        dialog.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(1).performClickOnFirstClickable()
        AppHost.run(until = { it.intent.getStringExtra("web_url") != null })
        val order = host.orders.single()
        assertEquals(listOf("c20003", anna.uid.toString()), listOf(order.cid, order.referee))
        // Takes the latest robot_conversion event. Its bundle must hold the peer's uid, the
        // MESSAGE source and the plan's commodity id.
        val event = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.last { it.first == "robot_conversion" }
        assertEquals(listOf(anna.uid.toString(), "MESSAGE", "c20003"), listOf("uid", "type", "purchase").map { event.second!!.getString(it) })
        assertNull(GooglePlay.openFlows().firstOrNull())
    }
}

fun android.view.View.findViewWithText(text: String): android.view.View {
    val found = ArrayList<android.view.View>()
    // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
    // single() then makes the helper throw unless exactly one view matches.
    findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
    return found.single()
}
