/*
 * Drives the diamonds page's Google Play purchase path under Robolectric against the test backend
 * that BackendRule provides. buyFirstPack signs in through PayHost, opens the page, buys the first
 * pack and lets the fake Google Play pay. The tests then read the fake purchase record, the
 * backend's orders for the user, and the wallet. Failures placed in backend.failures before a buy
 * change what the app gets back, and AppHost.reset runs after each test.
 */
package pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import app.pay.PendingOrderStore
import app.provider.ServiceRegistry
import app.util.MmkvStore
import backend.pay
import backend.wallet
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyapay.data.model.CBPendingOrderBean
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderIdEntity
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaDiamondsActivity
import evnoto.order.FuYaOrderApi
import googleplay.GooglePlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain
import java.security.KeyPairGenerator
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    /**
     * Lazy, so the backend is taken from the rule only when a test body first uses the host.
     */
    private val host by lazy { PayHost(backend) }

    @After
    fun tearDown() = AppHost.reset()

    /** Buys the first pack of the diamonds page with Google Play, up to the user paying. */
    private fun buyFirstPack(pending: Boolean = false): GooglePlay.Record {
        host.start()
        val page = host.open("/recharge/diamonds") {
            // The page counts as ready only with four rows and a 0.99 price in the first row, the
            // price the fake Google Play gives that pack, so the click below lands on a priced
            // row.
            it is FuYaDiamondsActivity && it.findViewById<RecyclerView>(ViewIds.countryList).let { list ->
                list.childCount == 4 && list.getChildAt(0).texts().any { text -> text.contains("0.99") }
            }
        }
        page.findViewById<RecyclerView>(ViewIds.countryList).getChildAt(0).performClickOnFirstClickable()
        // Waits until the app has opened a billing flow; GooglePlay.pay settles that flow.
        AppHost.run(until = { GooglePlay.openFlows().isNotEmpty() })
        GooglePlay.pay(pending)
        // The receipt notice is the backend call the app makes after paying. The extra 500 ms lets
        // the app handle the reply, or the failure, before the record is read.
        AppHost.run(until = { backend.requests.any { it.key == "POST pay/notice/gppay" } })
        AppHost.run(millis = 500)
        // single() fails the helper unless exactly one purchase exists.
        return GooglePlay.purchases().single()
    }

    /** A purchase is consumed only once the backend accepted its receipt; a later check retries. */
    @Test
    fun receiptVerifiedBeforeConsume() {
        // With the receipt notice answered 500, the purchase is still acknowledged but neither
        // consumed nor credited, and the order keeps status 0.
        backend.failures["POST pay/notice/gppay"] = 500
        val purchase = buyFirstPack()
        assertTrue(purchase.acknowledged)
        assertFalse(purchase.consumed)
        assertEquals(0, host.orders.single().status)

        backend.failures.clear()
        // As the main screen does on resume.
        ServiceRegistry.getInstance().storageProvider!!.refresh()
        AppHost.run(until = { purchase.consumed })
        assertEquals(1, host.orders.single().status)
        // The first pack credits 100 diamonds.
        assertEquals(100L, backend.wallet(host.user.uid).remainDiamonds)
    }

    /** A receipt Google did not sign is refused, and the purchase stays unconsumed. */
    @Test
    fun receiptNotSignedByGoogleRefused() {
        val other = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        // The backend now checks receipts with a freshly generated public key, so the fake Google
        // Play's signature does not verify and nothing is credited.
        backend.pay.playPublicKey = Base64.getEncoder().encodeToString(other.public.encoded)
        val purchase = buyFirstPack()
        assertFalse(purchase.consumed)
        assertEquals(0, host.orders.single().status)
        assertEquals(0L, backend.wallet(host.user.uid).remainDiamonds)
    }

    /** A payment still pending is neither acknowledged nor credited nor consumed. */
    @Test
    fun pendingPaymentWaits() {
        // A pending payment reaches the app, but it must neither acknowledge nor consume it.
        val purchase = buyFirstPack(pending = true)
        assertFalse(purchase.acknowledged)
        assertFalse(purchase.consumed)
        assertEquals(0, host.orders.single().status)
    }

    /** Without Google Play the lists load without a currency; a reconnect learns it from "10012". */
    @Test
    fun reconnectLearnsCurrency() {
        host.start(googlePlay = false)
        // With Google Play unavailable, the pack list is still fetched and cached, and its request
        // carries an empty currency code.
        AppHost.run(until = { MmkvStore.getString("sp_diamonds_commoditie").isNotEmpty() })
        assertEquals("", backend.requests.first { it.key == "GET pay/payment" }.param("price_currency_code"))
        GooglePlay.available = true
        // Runs up to 10 seconds in 500 ms steps until a reconnect has stored the user's currency.
        AppHost.run(millis = 10_000, step = Duration.ofMillis(500)) { MmkvStore.getString("SP_USER_CURRENCY_CODE").isNotEmpty() }
        assertEquals("USD", MmkvStore.getString("SP_USER_CURRENCY_CODE"))
        awaitMain { backend.pay.currencies[host.user.uid] == "USD" }
    }

    /** Unpaid orders stay pending for 35 minutes, then are dropped. */
    @Test
    fun unpaidOrdersDroppedAfter35Minutes() {
        host.start()
        val oids = ArrayList<Long>()
        // Two orders are requested through the order API, and their ids are collected from the
        // callbacks on the main thread.
        repeat(2) {
            FuYaOrderApi.requestOrderId("c10013", 1, 101, "US", "", object : ResultCallback2<FuYaOrderIdEntity>() {
                override fun onData(body: FuYaOrderIdEntity) {
                    oids.add(body.uid)
                }
            })
        }
        awaitMain { oids.size == 2 }
        val now = System.currentTimeMillis()
        // Worked case: one order is 36 minutes old, past the 35-minute limit, so it is dropped;
        // the other is 30 minutes old, so it stays.
        PendingOrderStore.putPendingOrder(CBPendingOrderBean(oid = oids[0], creationTime = now - 36 * 60_000, productId = "c10013", currency = "USD"))
        PendingOrderStore.putPendingOrder(CBPendingOrderBean(oid = oids[1], creationTime = now - 30 * 60_000, productId = "c10013", currency = "USD"))

        // The sync starts the expiry check that the wait below observes.
        ServiceRegistry.getInstance().storageProvider!!.syncPendingOrders()
        AppHost.run(until = { PendingOrderStore.getAllPendingOrders().size == 1 })
        assertEquals(oids[1], PendingOrderStore.getAllPendingOrders().single().oid)
        // Dropping an unpaid order must not report a purchase event to Adjust.
        assertTrue(com.adjust.sdk.Adjust.trackedEvents.none { it.eventToken == "purchase" })
    }
}
