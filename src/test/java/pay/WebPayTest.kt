/*
 * Drives the web payment flow through the app's screens against the shared backend. openCardPage
 * opens the quick-recharge dialog through ARouter, taps its middle offer and then the second pay
 * method, and returns the main activity together with the web activity that comes up. Each test
 * then ends that page in a different way: through the page's "app" JavaScript bridge, by a back
 * press with the lifecycle driven by hand, or by a LiveEventBus post.
 */
package pay

import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import app.pay.dialog.DiamondsPayDialog
import app.pay.dialog.PayMethodSelectDialog2
import backend.wallet
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaRechargeSuccessActivity
import com.dalvotix.`fun`.modulefuyaweb.ui.EvnoToWebActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain

/** The web payment page (/web/web_pay). */
@RunWith(RobolectricTestRunner::class)
class WebPayTest {
    @get:Rule
    val backendRule = BackendRule()
    /**
     * Lazy, so PayHost is made on first use inside a test, after the rule's before() has reset the
     * backend. A plain property would be built when JUnit constructs the class, before any rule
     * runs.
     */
    private val host by lazy { PayHost(backendRule.backend) }

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Takes the first WebView among the container's direct children; first throws
     * NoSuchElementException when none is there.
     */
    private fun webView(page: EvnoToWebActivity): WebView = page.findViewById<ViewGroup>(R.id.web_container)
        .let { c -> (0 until c.childCount).map { c.getChildAt(it) }.first { it is WebView } as WebView }

    /** From the quick recharge dialog, the card's page for 300 diamonds. */
    private fun openCardPage(): Pair<FragmentActivity, EvnoToWebActivity> {
        val main = host.start() as FragmentActivity
        val quick = ARouter.getInstance().build("/ceripay/pay_dialog_diamonds").withInt("pay_charge", 30)
            .withString("remote_user_uid", "4242").navigation() as DialogFragment
        quick.show(main.supportFragmentManager, "quick")
        // Waits for all three offer rows, so that index 1 below is the middle one.
        awaitMain { quick.view?.findViewById<RecyclerView>(ViewIds.recycler_view)?.childCount == 3 }
        quick.requireView().findViewById<RecyclerView>(ViewIds.recycler_view).getChildAt(1).performClick()
        // The select dialog arrives through a fragment transaction, so the looper runs until the
        // dialog is attached and has a view.
        AppHost.run(until = { main.supportFragmentManager.fragments.any { it is PayMethodSelectDialog2 && it.view != null } })
        val select = main.supportFragmentManager.fragments.first { it is PayMethodSelectDialog2 } as DialogFragment
        val methods = select.requireView().findViewById<RecyclerView>(ViewIds.rv_pay_method)
        awaitMain { methods.childCount == 2 }
        methods.getChildAt(1).performClickOnFirstClickable()
        // Waits until the web activity is on top. Main is returned too, so a test can check its
        // fragments.
        return main to AppHost.run(until = { it is EvnoToWebActivity }) as EvnoToWebActivity
    }

    /** Paid on the page, whose button calls the app's goBack(): the success page follows. */
    @Test
    fun paidOnThePageThenBackToTheApp() {
        val (_, page) = openCardPage()
        val url = shadowOf(webView(page)).lastLoadedUrl
        assertTrue(url.endsWith("pay/web?order=${host.orders.single().pageKey}"))
        payOnPage(url)
        // The wallet already holds 330 before goBack, so the credit comes from paying on the page
        // and not from the success screen.
        assertEquals(330L, backendRule.backend.wallet(host.user.uid).remainDiamonds)

        // getJavascriptInterface gives the object the page registered under the name "app". It is
        // called by reflection, as the page's JavaScript would call goBack().
        val bridge = shadowOf(webView(page)).getJavascriptInterface("app")
        bridge.javaClass.getMethod("goBack").invoke(bridge)
        val success = AppHost.run(until = { it is FuYaRechargeSuccessActivity })
        assertTrue(page.isFinishing)
        assertEquals("330", balanceShown(success, "330"))
    }

    /** Leaving the page (back) closes the pay dialogs under it (pay_web_close). */
    @Test
    fun leavingThePageClosesPayDialogs() {
        val (main, page) = openCardPage()
        // onBackPressed only finishes the page and moves no controller, so the steps below play
        // out the lifecycle by hand.
        page.onBackPressed()
        // As Android does it: the page pauses, the screen below comes back, then the page stops.
        val web = AppHost.controllers.first { it.get() === page }
        web.pause()
        AppHost.controllers.first { it.get() === main }.restart().resume()
        web.stop().destroy()
        // Removed so that AppHost.run and reset do not pause, stop or destroy the page a second
        // time.
        AppHost.controllers.remove(web)
        // Dismissals go through fragment transactions, so the looper runs until no DialogFragment
        // remains or three seconds pass.
        AppHost.run(until = { main.supportFragmentManager.fragments.none { it is DialogFragment } })
        assertTrue(main.supportFragmentManager.fragments.none { it is DiamondsPayDialog || it is PayMethodSelectDialog2 })
    }

    /** The recharge notice (system message 20) ends the page with the success page. */
    @Test
    fun rechargeNoticeShowsSuccess() {
        val (_, page) = openCardPage()
        payOnPage(shadowOf(webView(page)).lastLoadedUrl)
        // Posts 1 under "top_up_successful" without calling goBack, so the success page here can
        // only come from that event.
        LiveEventBus.get<Any>("top_up_successful").post(1)
        AppHost.run(until = { it is FuYaRechargeSuccessActivity })
        assertTrue(page.isFinishing)
    }
}
