/*
 * Checks the recharge grid inside a chat's gift panel against the test backend. A user with a 500
 * balance and 300 in past top-ups opens a chat with a newly created peer and the gift panel, then
 * the recharge fragment. The test checks the grid's columns, balance and pack tags, then changes
 * the wallet on the backend and refreshes. It ends when a pack opens the pay method dialog
 * carrying the peer's uid.
 */
package pay

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.ViewIds
import app.diamonds.LongLiveDataViewModel
import app.pay.dialog.GiftDiamondsFragment
import app.pay.dialog.PayMethodSelectDialog2
import backend.wallet
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.modulefuyamessage.ui.FuYaMessageChatActivity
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

@RunWith(RobolectricTestRunner::class)
class GiftRechargeTest {
    @get:Rule
    val backendRule = BackendRule()
    private val host by lazy { PayHost(backendRule.backend) }

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Recharge in the chat's gift panel shows the grid: balance, three columns, the tags (a
     * recharged user loses the first top-up flag); its refresh reloads the balance; a pack opens
     * the methods.
     */
    @Test
    fun rechargeGridInGiftPanel() {
        // The 300 of past top-ups makes the user a past recharger, which is why the first pack's
        // first top-up flag must be off.
        host.start(diamonds = 500, inpour = 300)
        val anna = backendRule.backend.state.newUser("Anna")
        // MESSAGE_OPEN_GIFT asks the chat to open with the gift panel, whose recharge button uses
        // the gift module's own view ids.
        ARouter.getInstance().build("/message/messageChat").withInt("uid", anna.uid).withInt("MESSAGE_OPEN_GIFT", 1).navigation()
        val chat = AppHost.run(until = { it is FuYaMessageChatActivity && it.findViewById<View?>(app.gift.res.ViewIds.recharge) != null }) as FragmentActivity
        chat.findViewById<View>(app.gift.res.ViewIds.recharge).performClick()
        AppHost.run(until = { chat.supportFragmentManager.fragments.any { f -> f is GiftDiamondsFragment && f.isResumed } })
        val grid = chat.supportFragmentManager.fragments.first { it is GiftDiamondsFragment }
        val list = grid.requireView().findViewById<RecyclerView>(ViewIds.rv_commodity)
        AppHost.run(until = { list.childCount == 4 })
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertTrue(grid.requireView().texts().contains("500"))

        // Reads the packs from the view model scoped to the chat activity; the first two carry the
        // two tags, in that order.
        val packs = ViewModelProvider(chat)[LongLiveDataViewModel::class.java].paymentState.paymentLiveData.value!!.commodities!!
        assertEquals(listOf("Most preferential", "Best sell"), packs.take(2).map { it.tag })
        assertFalse(packs[0].isVipForFirstTopUp)

        // Only the backend wallet changes here, so 777 can appear only if the refresh button
        // fetches the balance again.
        backendRule.backend.wallet(host.user.uid).remainDiamonds = 777
        grid.requireView().findViewById<View>(ViewIds.iv_refresh).performClick()
        AppHost.run(until = { grid.requireView().texts().contains("777") })
        list.getChildAt(1).performClickOnFirstClickable()
        AppHost.run(until = { chat.supportFragmentManager.fragments.any { it is PayMethodSelectDialog2 && it.view != null } })
        val select = chat.supportFragmentManager.fragments.first { it is PayMethodSelectDialog2 }
        // The peer's uid reaches the method dialog as a string argument.
        assertEquals(anna.uid.toString(), select.requireArguments().getString("remote_user_uid"))
    }
}
