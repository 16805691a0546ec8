package pay

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import backend.pay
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

    /** P1: the diamonds page lists the packs of the first country; one bought with Google Play. */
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
        AppHost.run(until = { it is FuYaRechargeSuccessActivity && GooglePlay.purchases().single().consumed })
        assertEquals(1, order.status)
        assertEquals(100L, backendRule.backend.wallet(host.user.uid).remainDiamonds)
        assertEquals(20, backendRule.backend.pay.pushes.single().contentType)
    }
}

fun android.view.View.performClickOnFirstClickable(): Boolean {
    if (hasOnClickListeners()) return performClick()
    if (this is android.view.ViewGroup) for (i in 0 until childCount) if (getChildAt(i).performClickOnFirstClickable()) return true
    return false
}
