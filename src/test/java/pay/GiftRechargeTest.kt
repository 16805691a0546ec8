package pay

import android.content.Intent
import androidx.fragment.app.Fragment
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalvotix.`fun`.ceri.R
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import app.diamonds.LongLiveDataViewModel
import app.pay.dialog.PayMethodSelectDialog2
import app.ui.Refreshable
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain

/** The gift panel's part that hosts the recharge grid (it asks for a refresh of the gifts). */
class GiftPanelHost : AppCompatActivity(), Refreshable {
    var refreshed = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun refresh() {
        refreshed++
    }
}

@RunWith(RobolectricTestRunner::class)
class GiftRechargeTest {
    @get:Rule
    val backendRule = BackendRule()
    private val host by lazy { PayHost(backendRule.backend) }

    @After
    fun tearDown() = AppHost.reset()

    /** P4: balance, three columns, the tags; a recharged user loses the first top-up flag; a pack opens the methods. */
    @Test
    fun rechargeGridInGiftPanel() {
        host.start(diamonds = 500, inpour = 300)
        val panel = AppHost.start(Intent(RuntimeEnvironment.getApplication(), GiftPanelHost::class.java)) as GiftPanelHost
        val grid = ARouter.getInstance().build("/ceripay/pay_gift_diamonds").withString("remote_user_uid", "77").navigation() as Fragment
        panel.supportFragmentManager.beginTransaction().add(android.R.id.content, grid).commitNow()
        val list = grid.requireView().findViewById<RecyclerView>(ViewIds.rv_commodity)
        AppHost.run(until = { list.childCount == 4 })
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertTrue(grid.requireView().texts().contains("500"))
        LiveEventBus.get("upData_balance", Long::class.java).post(777L)
        AppHost.run(until = { grid.requireView().texts().contains("777") })

        val packs = ViewModelProvider(panel)[LongLiveDataViewModel::class.java].paymentState.paymentLiveData.value!!.commodities!!
        assertEquals(listOf("Most preferential", "Best sell"), packs.take(2).map { it.tag })
        assertFalse(packs[0].isVipForFirstTopUp)

        grid.requireView().findViewById<android.view.View>(ViewIds.iv_refresh).performClick()
        assertEquals(1, panel.refreshed)
        list.getChildAt(1).performClickOnFirstClickable()
        AppHost.run(until = { panel.supportFragmentManager.fragments.any { it is PayMethodSelectDialog2 && it.view != null } })
        awaitMain { panel.supportFragmentManager.fragments.any { it is PayMethodSelectDialog2 } }
    }
}
