package pay

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import app.pay.PendingOrderStore
import app.provider.ServiceRegistry
import backend.pay
import com.adjust.sdk.Adjust
import java.net.HttpURLConnection
import java.net.URL
import backend.wallet
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaDiamondsActivity
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaRechargeSuccessActivity
import googleplay.GooglePlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule

@RunWith(RobolectricTestRunner::class)
class DiamondsPageTest {
    @get:Rule
    val backendRule = BackendRule()
    private val host by lazy { PayHost(backendRule.backend) }

    @After
    fun tearDown() = AppHost.reset()

    private fun packs(page: FuYaDiamondsActivity) = page.findViewById<RecyclerView>(ViewIds.countryList)

    /** The diamonds page lists the packs of the first country; one bought with Google Play; the success page shows the new balance. */
    @Test
    fun diamondsBoughtWithGooglePlay() {
        host.start()
        val page = host.open("/recharge/diamonds") { it is FuYaDiamondsActivity && packs(it).childCount == 4 } as FuYaDiamondsActivity
        assertTrue(page.window.decorView.texts().contains("United States"))
        // The prices come from Google Play (USD 0.99 for the first pack).
        AppHost.run(until = { packs(page).getChildAt(0).texts().any { it.contains("0.99") } })

        packs(page).getChildAt(0).performClickOnFirstClickable()
        AppHost.run(until = { GooglePlay.openFlows().isNotEmpty() })
        val order = host.orders.single()
        assertEquals("10012", order.cid)
        assertEquals(3, order.payType)
        assertEquals(order.oid.toString(), GooglePlay.openFlows().single().accountId)

        GooglePlay.pay()
        val success = AppHost.run(until = { it is FuYaRechargeSuccessActivity && GooglePlay.purchases().single().consumed })
        assertEquals(1, order.status)
        assertEquals(100L, backendRule.backend.wallet(host.user.uid).remainDiamonds)
        assertEquals(20, backendRule.backend.pay.pushes.single().contentType)
        // The success page shows the balance the purchase made.
        assertEquals("100", balanceShown(success, "100"))

        // The first top-up pack (its bonus diamonds and VIP days) is sold once.
        AppHost.top().finish()
        AppHost.run(until = { it === page })
        packs(page).getChildAt(0).performClickOnFirstClickable()
        AppHost.run(until = { backendRule.backend.requests.count { it.key == "POST center/order/create" } == 2 })
        AppHost.run(millis = 300)
        assertEquals(listOf(order), host.orders)
        assertTrue(GooglePlay.openFlows().isEmpty())
    }

    /**
     * Another country's pack is ordered for its web payment page; once paid there, the
     * pending order's status comes back paid: reported as the first purchase and dropped.
     */
    @Test
    fun webOrderPaidAndTracked() {
        host.routeOrBare("/web/web_pay")
        host.start()
        val page = host.open("/recharge/diamonds") { it is FuYaDiamondsActivity && packs(it).childCount == 4 } as FuYaDiamondsActivity
        page.window.decorView.findViewWithText("United States").performClick()
        val countries = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<RecyclerView>(ViewIds.recyclerView)
        AppHost.run(until = { countries.childCount == 2 })
        countries.getChildAt(1).performClick()
        AppHost.run(until = { packs(page).childCount == 3 && page.window.decorView.texts().contains("Indonesia") })

        packs(page).getChildAt(0).performClickOnFirstClickable()
        val web = AppHost.run(until = { it.intent.getStringExtra("web_url") != null })
        val order = host.orders.single()
        assertEquals(listOf("ovo10013", "ID"), listOf(order.cid, order.countryCode))
        assertEquals(order.oid, PendingOrderStore.getAllPendingOrders().single().oid)

        payOnPage(web.intent.getStringExtra("web_url")!!)
        assertEquals(330L, backendRule.backend.wallet(host.user.uid).remainDiamonds)
        // The recharge notice, pushed through the IM, makes the app look at its pending orders.
        AppHost.run(until = { PendingOrderStore.getAllPendingOrders().isEmpty() })
        val events = Adjust.trackedEvents.filter { it.orderId == order.oid.toString() }.map { it.eventToken }
        assertEquals(listOf("create_order", "purchase", "first_purchase"), events)
    }

    /** A web method's order that fails leaves no loading dialog over the page. */
    @Test
    fun failedWebOrderClosesTheLoading() {
        host.start()
        val page = host.open("/recharge/diamonds") { it is FuYaDiamondsActivity && packs(it).childCount == 4 } as FuYaDiamondsActivity
        page.window.decorView.findViewWithText("United States").performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val countries = picker.findViewById<RecyclerView>(ViewIds.recyclerView)
        AppHost.run(until = { countries.childCount == 2 })
        countries.getChildAt(1).performClick()
        AppHost.run(until = { packs(page).childCount == 3 && page.window.decorView.texts().contains("Indonesia") })

        backendRule.backend.failures["POST center/order/create"] = 500
        packs(page).getChildAt(0).performClickOnFirstClickable()
        val loading = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(loading !== picker && loading.isShowing)
        AppHost.run(until = { backendRule.backend.requests.any { it.key == "POST center/order/create" } && !loading.isShowing })
        assertTrue(backendRule.backend.requests.any { it.key == "POST center/order/create" })
        assertTrue(!loading.isShowing)
    }
}

/** The balance the recharge success page shows, once it is [expected] or after the wait. */
fun balanceShown(page: android.app.Activity, expected: String): String {
    val balance = page.findViewById<TextView>(ViewIds.tv_balance)
    AppHost.run(until = { balance.text.toString() == expected })
    return balance.text.toString()
}

/** Does what the user does on the payment page: presses Pay (the form's POST). */
fun payOnPage(url: String) {
    val page = URL(url).readText()
    val key = Regex("name=\"order\" value=\"(\\w+)\"").find(page)!!.groupValues[1]
    val action = Regex("action=\"([^\"]+)\"").find(page)!!.groupValues[1]
    val post = URL(URL(url), action).openConnection() as HttpURLConnection
    post.requestMethod = "POST"
    post.doOutput = true
    post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    post.outputStream.use { it.write("order=$key".toByteArray()) }
    check(post.inputStream.readBytes().decodeToString().contains("app.goBack()"))
}

fun android.view.View.performClickOnFirstClickable(): Boolean {
    if (hasOnClickListeners()) return performClick()
    if (this is android.view.ViewGroup) for (i in 0 until childCount) if (getChildAt(i).performClickOnFirstClickable()) return true
    return false
}
