/*
 * Covers the send gate in GiftViewModel and the counting done for sent messages. The first test
 * writes stored values directly (user 7, a charge of 2 per message) and checks checkVip and
 * checkMessageCharge for each branch. The second sends through ChatMessageSender while the chat
 * screen is open and counts message_send_deduction events. Counters are read through
 * MmkvStore.withUserId keys, so they belong to the stored user ID.
 */
package im

import androidx.lifecycle.LifecycleOwner
import app.chat.ChatMessageSender
import app.event.SendMessageStore
import app.gift.vm.GiftViewModel
import app.provider.ServiceRegistry
import app.util.MmkvStore
import backend.im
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

/** The send gate's branches, and sent messages counted and deducted. */
@RunWith(RobolectricTestRunner::class)
class ImGateTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Counters live under names tied to the user ID, so the same helper must build the key for
     * writing and for reading.
     */
    private fun key(name: String) = MmkvStore.withUserId(name)

    @Test
    fun sendGateBranches() {
        MmkvStore.putInt("my_user_id", 7)
        MmkvStore.putInt("sp_send_message_charge", 2)
        val vm = GiftViewModel().apply { level = 42 }

        account(7, vip = false, diamonds = 100, recharged = 10)
        // With VIP off, level 42 fails checkVip, while level 10000 passes both checks.
        assertFalse(vm.checkVip())
        vm.level = 10000
        assertTrue(vm.checkVip() && vm.checkMessageCharge())
        vm.level = 42

        // Never recharged: five free messages.
        account(7, vip = true)
        // The free-message counter is the SP_IS_IN_FEED_BACK key: 4 still allows a send and 5
        // refuses it.
        MmkvStore.putInt(key("SP_IS_IN_FEED_BACK"), 4)
        assertTrue(vm.checkMessageCharge())
        MmkvStore.putInt(key("SP_IS_IN_FEED_BACK"), 5)
        assertFalse(vm.checkMessageCharge())

        // Recharged: the balance must cover (sent + 1) × charge, unless VIP.
        account(7, vip = false, diamonds = 4, recharged = 10)
        // Worked numbers: the charge is 2 and the balance is 4. With 1 sent, the next send needs
        // (1 + 1) × 2 = 4, which passes; with 2 sent it needs 6, which fails.
        MmkvStore.putInt(key("sp_send_message_count"), 1)
        assertTrue(vm.checkMessageCharge())
        MmkvStore.putInt(key("sp_send_message_count"), 2)
        assertFalse(vm.checkMessageCharge())
        // A VIP passes even with zero diamonds.
        account(7, vip = true, diamonds = 0, recharged = 10)
        assertTrue(vm.checkMessageCharge())
    }

    @Test
    fun sentMessagesAreCountedAndDeducted() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        ARouter.getInstance().build("/message/messageChat").withInt("uid", anna.uid).navigation()
        // The main screen has the IM provider count the sends.
        AppHost.run(10_000, until = { it is FuYaMessageChatActivity })

        events("message_send_deduction") { deductions ->
            // Never recharged: the first five are free.
            account(me.uid, vip = false, recharged = 0)
            // Six sends with no recharge: five use the free counter, which ends at 5, and the
            // sixth is counted and gives the single deduction event.
            repeat(6) { ChatMessageSender.sendPlainOrPhoneText(anna.uid.toString(), "hi $it") }
            AppHost.run(10_000, until = { deductions.size == 1 })
            assertEquals(5, MmkvStore.getInt(key("SP_IS_IN_FEED_BACK")))
            assertEquals(1, MmkvStore.getInt(key("sp_send_message_count")))

            // Recharged: every message counts; the receiver's count is kept for the deduction.
            account(me.uid, vip = false, recharged = 10)
            ChatMessageSender.sendPlainOrPhoneText(anna.uid.toString(), "more")
            AppHost.run(10_000, until = { deductions.size == 2 })
            // The stored parameters for Anna carry a running count of 2, covering the sixth
            // message and this one.
            assertEquals(2, SendMessageStore.querySendParams(anna.uid)!!.count)

            // VIP and the feedback account are free.
            account(me.uid, vip = true, recharged = 10)
            ChatMessageSender.sendPlainOrPhoneText(anna.uid.toString(), "vip")
            // Eight logged messages mean that all six, the recharged one and the VIP one reached
            // the backend; the short extra run gives any late deduction event time to arrive
            // before the count is checked.
            AppHost.run(10_000, until = { backend.im.log.size == 8 })
            AppHost.run(300)
            assertEquals(2, deductions.size)
        }
    }
}
