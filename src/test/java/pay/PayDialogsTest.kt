/*
 * Shows the quick recharge dialog through its ARouter route, the way callers do, and checks the
 * packs it lists and the pay method dialog that a pack opens. quickDialog signs in a user with a
 * given past top-up total, shows the dialog with a call price, and waits for the pack rows. The
 * rows are read as the texts of each child view, first text first. The tests use the orders the
 * backend records for the user to check what a web payment method created.
 */
package pay

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import app.pay.dialog.DiamondsPayDialog
import app.pay.dialog.PayMethodSelectDialog2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class PayDialogsTest {
    @get:Rule
    val backendRule = BackendRule()
    private val host by lazy { PayHost(backendRule.backend) }

    @After
    fun tearDown() = AppHost.reset()

    /** Shows a dialog route on [activity] as its callers do. */
    private fun show(activity: FragmentActivity, path: String, charge: Int = 0): DialogFragment {
        // The route must give a DialogFragment, or the cast throws. Every dialog gets the call
        // price and the fixed peer uid 4242, which later becomes the order's referee.
        val dialog = ARouter.getInstance().build(path).withInt("pay_charge", charge).withString("remote_user_uid", "4242").navigation() as DialogFragment
        dialog.show(activity.supportFragmentManager, path)
        return dialog
    }

    private fun list(fragment: DialogFragment, id: Int) = fragment.requireView().findViewById<RecyclerView>(id)

    /**
     * One list per visible row, holding that row's texts in view order; it[0] is the first text,
     * the diamond count.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).texts() }

    private fun quickDialog(charge: Int, inpour: Long): Pair<FragmentActivity, DiamondsPayDialog> {
        val main = host.start(inpour = inpour) as FragmentActivity
        val dialog = show(main, "/ceripay/pay_dialog_diamonds", charge) as DiamondsPayDialog
        // Waits for the dialog's view and at least one pack row, since packs load after the dialog
        // shows.
        awaitMain { dialog.view != null && list(dialog, ViewIds.recycler_view).childCount > 0 }
        return main to dialog
    }

    /** Call price, a usable width, at most three packs; the methods that sell the chosen pack, one opens its page. */
    @Test
    fun quickRechargeThenWebMethod() {
        host.routeOrBare("/web/web_pay")
        val (main, dialog) = quickDialog(charge = 30, inpour = 0)
        // A call price of 30 shows as text starting with " 30".
        assertTrue(dialog.requireView().findViewById<android.widget.TextView>(ViewIds.tv_charge).text.startsWith(" 30"))
        // A sheet as wide as the screen: the title on one line.
        assertEquals(main.window.decorView.width, dialog.dialog!!.window!!.decorView.width)
        assertEquals(1, dialog.requireView().findViewById<android.widget.TextView>(ViewIds.titleText).lineCount)
        val packs = list(dialog, ViewIds.recycler_view)
        // With no past top-ups, the three packs start at 60.
        assertEquals(listOf("60", "300", "980"), rows(packs).map { it[0] })

        packs.getChildAt(1).performClick()
        val select = AppHost.run(until = { main.supportFragmentManager.fragments.any { it is PayMethodSelectDialog2 && it.view != null } })
            .let { main.supportFragmentManager.fragments.first { it is PayMethodSelectDialog2 } as PayMethodSelectDialog2 }
        val tabs = select.requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        // The method dialog has two tabs and, for the chosen 300 pack, two method rows.
        assertEquals(2, tabs.tabCount)
        val methods = list(select, ViewIds.rv_pay_method)
        awaitMain { methods.childCount == 2 }
        // Google Play and the card sell the same 300 diamonds.
        methods.getChildAt(1).performClickOnFirstClickable()
        AppHost.run(until = { host.orders.isNotEmpty() && it.intent.getStringExtra("web_url") != null })
        val order = host.orders.single()
        assertEquals("c10013", order.cid)
        // The web order carries channel type 101 and the referee taken from the dialog's
        // remote_user_uid. The page opened is the backend's web page for the order's key.
        assertEquals(101, order.channelType)
        assertEquals("4242", order.referee)
        assertTrue(AppHost.top().intent.getStringExtra("web_url")!!.endsWith("pay/web?order=${order.pageKey}"))
    }

    /** Users who recharged before do not get the first top-up pack. */
    @Test
    fun firstTopUpPackHiddenAfterARecharge() {
        val (_, dialog) = quickDialog(charge = 0, inpour = 300)
        // After a top-up of 300, the 60 pack is left out and the next three follow. With no call
        // price, the charge text is hidden.
        assertEquals(listOf("300", "980", "1980"), rows(list(dialog, ViewIds.recycler_view)).map { it[0] })
        // Without a call price the message charge shows instead.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(ViewIds.tv_charge).visibility)
    }
}
