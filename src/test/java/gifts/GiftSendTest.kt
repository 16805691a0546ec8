/*
 * Tests that sending gifts through the view models charges the backend wallet and keeps the app's
 * stored balance in step with it. Each test starts the app as a VIP with a set diamond count
 * through startVip and picks a gift from GiftCache by price or type. It sends the gift, then waits
 * on the main looper or AppHost until the result shows in the view model's events, the backend's
 * gift logs or its IM log. tearDown resets AppHost and the process-wide download manager, so one
 * test's state does not carry into the next.
 */
package gifts

import androidx.lifecycle.Observer
import app.event.UserInfoStore
import app.gift.vm.GiftViewModel
import backend.GiftArea
import backend.gifts
import backend.im
import backend.wallet
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain

/** Gifts paid from the wallet; code 8; lucky gifts and their rule. */
@RunWith(RobolectricTestRunner::class)
class GiftSendTest {
    @get:Rule
    val backendRule = BackendRule()
    /**
     * A getter rather than a stored value, so each access reads the backend the rule holds for the
     * current test.
     */
    private val backend get() = backendRule.backend

    @After
    fun tearDown() {
        AppHost.reset()
        // The download manager comes from getManagerSync and is shared, so without this a later
        // test would see this test's queue, listeners and files.
        resetDownloads()
    }

    private fun start(diamonds: Long) = startVip(backend, diamonds)

    @Test
    fun aBalanceShortOfTheGiftAnswersCode8() {
        // 25 diamonds is less than the 30-diamond heart picked below, so the send must be refused.
        val (_, anna) = start(25)
        val vm = GiftViewModel()
        var insufficient = 0
        // observeForever needs no lifecycle owner; the counter rises only when the view model
        // posts the insufficient event.
        vm.uiState.getInsufficientEvent().observeForever(Observer { insufficient++ })
        val heart = app.gift.GiftCache.getAllGifts().first { it.diamonds == 30 }
        vm.sendGift(heart, anna)
        awaitMain { insufficient == 1 }
        // No gift is logged and the stored balance stays at 25, so a refused send charges nothing.
        assertTrue(backend.gifts.logs.isEmpty())
        assertEquals(25L, UserInfoStore.getRemainDiamonds())
    }

    @Test
    fun luckyGiftsPayBackByTheStandInsRule() {
        val (me, anna) = start(1000)
        val vm = GiftViewModel()
        val results = ArrayList<FuYaLuckyGiftResult>()
        vm.uiState.getLuckyEvent().observeForever(Observer { results.add(it) })
        val star = app.gift.GiftCache.getAllGifts().first { it.type == 3 }
        // Each send is awaited before the next, so the i-th result lines up with the i-th send and
        // with GiftArea.multiplier(i).
        repeat(5) {
            vm.sendLuckyGift(star, anna)
            awaitMain { results.size == it + 1 }
        }
        // 20 a send; the 3rd pays 2 times, the 5th 10 times.
        assertEquals(listOf(0, 0, 2, 0, 10), results.map { it.awardmult })
        // Worked: 1000 − 5×20 = 900, plus wins of 2×20 = 40 and 10×20 = 200, gives 1140.
        assertEquals(1000L - 5 * 20 + 40 + 200, results.last().remainDiamonds)
        // The last result, the backend wallet and UserInfoStore must all hold the same balance.
        assertEquals(results.last().remainDiamonds, backend.wallet(me).remainDiamonds)
        assertEquals(results.last().remainDiamonds, UserInfoStore.getRemainDiamonds())
        assertEquals(listOf(0, 0, 2, 0, 10), (1..5).map { GiftArea.multiplier(it) })
    }

    @Test
    fun aLuckyGiftGivenInTheChatShowsItsMultiplier() {
        val (me, anna) = start(1000)
        // With the counter at 4, the next lucky send is the 5th, which pays 10 times.
        backend.gifts.luckySends[me] = 4 // the stand-in pays the 5th lucky send 10 times
        // indexOfFirst gives the position of the first catalogue gift with a non-zero gid.
        val chat = giveInChat(anna, app.gift.GiftCache.getAllGifts().indexOfFirst { it.gid != 0 })
        val shown = ArrayList<android.view.View>()
        // A hierarchy listener catches the win view the moment it is added, before it can be
        // removed again.
        chat.findViewById<android.view.ViewGroup>(com.dalvotix.`fun`.ceri.R.id.gift_shower_lucky).setOnHierarchyChangeListener(object : android.view.ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: android.view.View?, child: android.view.View) { shown.add(child) }
            override fun onChildViewRemoved(parent: android.view.View?, child: android.view.View?) {}
        })
        AppHost.run(10_000, until = { shown.isNotEmpty() })
        val lucky = shown.single() as com.dalvotix.`fun`.libraryfuyagift.widget.FuYaLuckyGiftView
        assertEquals(4, lucky.multiplierLayout.childCount) // x, 1, 0, end
        assertEquals("200", lucky.diamondsText.text.toString())
        // Worked: 1000 − 20 + 10×20 = 1180.
        assertEquals(1000L - 20 + 200, UserInfoStore.getRemainDiamonds())
        assertEquals(listOf(10), backend.gifts.logs.map { it.multiplier })
    }

    @Test
    fun inACallCode8ReopensThePanelAndAPaidGiftUpdatesTheBalance() {
        val (me, anna) = start(25)
        val vm = app.videocall.VideoCallViewModel3()
        val heart = app.gift.GiftCache.getAllGifts().first { it.diamonds == 30 }
        vm.sendGift(heart, anna)
        // Waits until uiState.gift turns true after the refused send.
        awaitMain { vm.uiState.gift }
        assertEquals(1, vm.chatLiveData.giftCountSource.value)

        // Only the backend wallet is topped up; the app's stored balance reaches 100 − 30 = 70
        // only through the paid send.
        backend.wallet(me).remainDiamonds = 100
        vm.sendGift(heart, anna)
        // The balance and the message to Anna arrive separately, so the wait covers both.
        AppHost.run(until = { UserInfoStore.getRemainDiamonds() == 70L && backend.im.log.any { it.to == anna } })
        assertEquals(70L, UserInfoStore.getRemainDiamonds())
        val sent = backend.im.log.last { it.to == anna }
        assertEquals("YSK:GiftMsg", sent.objectName)
        // The message's giftId must equal the id of the single backend log, which ties the chat
        // message to the charge.
        assertEquals(backend.gifts.logs.single().id, org.json.JSONObject(sent.content).getInt("giftId"))
    }
}
