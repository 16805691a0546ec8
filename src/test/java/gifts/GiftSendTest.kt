package gifts

import androidx.lifecycle.Observer
import app.event.UserInfoStore
import app.gift.vm.GiftViewModel
import backend.GiftArea
import backend.gifts
import backend.im
import backend.wallet
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import im.Im
import im.account
import im.holds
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

/** G4: gifts paid from the wallet; code 8; lucky gifts and their rule. */
@RunWith(RobolectricTestRunner::class)
class GiftSendTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /** Starts the app signed in as a VIP with this wallet; returns the uid of a user to give to. */
    private fun start(diamonds: Long): Pair<Int, Int> {
        val me = Im.start(backend) { backend.holds(it.uid, vip = true, diamonds = diamonds, recharged = 100) }
        Im.awaitConnected()
        account(me.uid, vip = true, diamonds = diamonds, recharged = 100)
        fetchCatalogue()
        return me.uid to backend.state.newUser("Anna").uid
    }

    @Test
    fun aBalanceShortOfTheGiftAnswersCode8() {
        val (_, anna) = start(25)
        val vm = GiftViewModel()
        var insufficient = 0
        vm.uiState.getInsufficientEvent().observeForever(Observer { insufficient++ })
        val heart = app.gift.GiftCache.getAllGifts().first { it.diamonds == 30 }
        vm.sendGift(heart, anna)
        awaitMain { insufficient == 1 }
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
        repeat(5) {
            vm.sendLuckyGift(star, anna)
            awaitMain { results.size == it + 1 }
        }
        // 20 a send; the 3rd pays 2 times, the 5th 10 times.
        assertEquals(listOf(0, 0, 2, 0, 10), results.map { it.awardmult })
        assertEquals(1000L - 5 * 20 + 40 + 200, results.last().remainDiamonds)
        assertEquals(results.last().remainDiamonds, backend.wallet(me).remainDiamonds)
        assertEquals(results.last().remainDiamonds, UserInfoStore.getRemainDiamonds())
        assertEquals(listOf(0, 0, 2, 0, 10), (1..5).map { GiftArea.multiplier(it) })
    }

    @Test
    fun inACallCode8ReopensThePanelAndAPaidGiftUpdatesTheBalance() {
        val (me, anna) = start(25)
        val vm = app.videocall.VideoCallViewModel3()
        val heart = app.gift.GiftCache.getAllGifts().first { it.diamonds == 30 }
        vm.sendGift(heart, anna)
        awaitMain { vm.uiState.gift }
        assertEquals(1, vm.liveData2.giftCountSource.value)

        backend.wallet(me).remainDiamonds = 100
        vm.sendGift(heart, anna)
        AppHost.run(until = { UserInfoStore.getRemainDiamonds() == 70L && backend.im.log.any { it.to == anna } })
        assertEquals(70L, UserInfoStore.getRemainDiamonds())
        val sent = backend.im.log.last { it.to == anna }
        assertEquals("YSK:GiftMsg", sent.objectName)
        assertEquals(backend.gifts.logs.single().id, org.json.JSONObject(sent.content).getInt("giftId"))
    }
}
