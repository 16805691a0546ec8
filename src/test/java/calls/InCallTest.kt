/*
 * Tests a call in progress from the caller's side against the fake backend. inCall places a call
 * to a new host and returns the chat screen once the first minute is charged. Tests then advance
 * the main clock a second at a time with CallScene.advance to reach later renewals, or click the
 * screen's views. The backend's single channel, wallet, gift and report logs show the results.
 * Each test sets the me and host fields through inCall, and tearDown resets both the scene and
 * gift downloads.
 */
package calls

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.User
import backend.addHost
import backend.calls
import backend.details
import backend.gifts
import backend.im as imServer
import gifts.fetchCatalogue
import gifts.resetDownloads
import backend.home
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import backend.wallet
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoSettlementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testsupport.BackendRule
import testsupport.awaitMain

/** The call itself, its per-minute billing, in-call actions, hang-up and settlement. */
@RunWith(RobolectricTestRunner::class)
class InCallTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() {
        CallScene.reset()
        // The gift test downloads a gift's file, and this clears that state for the next test.
        resetDownloads()
    }

    /**
     * Both users are set only by inCall, so a test must call it before reading them.
     */
    private lateinit var me: User
    private lateinit var host: User

    /** A call placed to a host charging [charge] a minute, answered and started. */
    private fun inCall(diamonds: Long, charge: Int = 60): FuYaVideoChatViewActivity {
        me = CallScene.start(backend, diamonds)
        host = backend.addHost("Anna", charge = charge)
        CallScene.call(host)
        return CallScene.runUntil { backend.wallet(me.uid).remainDiamonds == diamonds - charge }!!
    }

    /**
     * Each test places one call, so single() also checks that no second channel was made.
     */
    private fun channel() = backend.calls.channels.values.single()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun callShowsTheHostsVideoAndChargesEachMinuteWithANewKey() {
        val screen = inCall(500)
        val full = screen.findViewById<android.view.ViewGroup>(R.id.fuya_video_full)
        // The remote video is the only child of the full view, recognised by the
        // contentDescription that carries the host's uid.
        awaitMain { full.childCount == 1 && full.getChildAt(0).contentDescription == "remote video ${host.uid}" }
        val firstKey = channel().key
        // 500 − 60 − 60 = 380, so the loop stops at the second minute's charge; each renewal must
        // also change the channel's key.
        CallScene.advance(300) { backend.wallet(me.uid).remainDiamonds == 380L }
        assertEquals(380, backend.wallet(me.uid).remainDiamonds)
        assertNotEquals(firstKey, channel().key)
        assertEquals(2, channel().minutes)
    }

    @Test
    fun renewalWithoutDiamondsEndsTheCallAndSettles() {
        // With 100 diamonds the first minute leaves 40, which cannot pay the second, so the
        // renewal ends the call.
        inCall(100)
        CallScene.advance(300) { channel().endType != -1 }
        assertEquals(6, channel().endType)
        CallScene.runUntil<FuYaVideoSettlementActivity>()!!
        // The failed renewal takes nothing: the balance stays at 100 − 60 = 40.
        assertEquals(40, backend.wallet(me.uid).remainDiamonds)
    }

    @Test
    fun renewalRefusedAsBannedEndsTheCall() {
        inCall(500)
        // The ban is added after the first minute, so only the renewal meets it, ending the call
        // with type 7 instead of 6.
        backend.calls.banned.add(me.uid)
        CallScene.advance(300) { channel().endType != -1 }
        assertEquals(7, channel().endType)
    }

    @Test
    fun inCallActionsFollowMuteSpeakerSwitchAndGiftPanel() {
        val screen = inCall(500)
        val root = screen.window.decorView
        root.click(R.id.fuya_video_chat_like)
        awaitMain { backend.home.follows[me.uid]?.contains(host.uid) == true }
        root.click(R.id.fuya_video_chat_mic)
        assertFalse(screen.viewModel().uiState.audio)
        root.click(R.id.fuya_video_chat_speaker)
        assertTrue(screen.viewModel().rtcManager.engine!!.isSpeakerphoneEnabled)
        val small = screen.findViewById<android.view.ViewGroup>(R.id.fuya_video_small)
        root.click(R.id.fuya_video_chat_switch)
        // Switching marks the small view as showing the remote video, and the host's video then
        // moves into it.
        assertEquals("REMOTE", small.tag)
        awaitMain { small.getChildAt(0)?.contentDescription == "remote video ${host.uid}" }
        // A gift given from the call's gift panel reaches the host and is paid from the balance.
        backend.wallet(me.uid).totalInpour = 100
        // 440 is the balance after the first minute, stored with the same recharge total.
        CallScene.storeUser(me, 440, recharged = 100)
        val heart = fetchCatalogue()[1].also { assertEquals(30, it.diamonds) }
        root.click(R.id.fuya_video_chat_gift)
        val panel = screen.findViewById<View>(R.id.fuya_video_chat_gift_panel)
        // The list is looked up again on each call, because the panel and its rows may not be laid
        // out yet.
        val list = { screen.findViewById<RecyclerView>(R.id.gift_list)?.findViewHolderForAdapterPosition(1) }
        CallScene.runUntil<FuYaVideoChatViewActivity> { list() != null }
        assertEquals(View.VISIBLE, panel.visibility)
        list()!!.itemView.performClick()
        // Giving waits until the chosen gift's file is cached.
        CallScene.runUntil<FuYaVideoChatViewActivity> { com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager.getManagerSync().getCachedFile(heart) != null }
        root.click(R.id.gift_give)
        assertEquals(View.GONE, panel.visibility)
        // 440 − 30 = 410 on the app's stored balance, and an IM message to the host must also
        // exist before the backend is checked.
        CallScene.runUntil<FuYaVideoChatViewActivity> { app.event.UserInfoStore.getRemainDiamonds() == 410L && backend.imServer.log.any { it.to == host.uid } }
        assertEquals(listOf(host.uid to heart.uid), backend.gifts.logs.map { it.to to it.giftUid })
        assertEquals(410L, backend.wallet(me.uid).remainDiamonds)
        assertEquals("YSK:GiftMsg", backend.imServer.log.last { it.to == host.uid }.objectName)
    }

    @Test
    fun neverRechargedCallerIsShownTheRechargeGridInTheGiftPanel() {
        val screen = inCall(500)
        val root = screen.window.decorView
        val page = { screen.supportFragmentManager.findFragmentById(R.id.fuya_video_chat_gift_panel) }
        root.click(R.id.fuya_video_chat_gift)
        CallScene.runUntil<FuYaVideoChatViewActivity> { page()?.view != null }
        root.click(R.id.gift_give)
        // With no recharge, giving opens the diamonds page instead and sends no gift.
        assertTrue(page() is app.pay.dialog.GiftDiamondsFragment)
        assertTrue(backend.gifts.logs.isEmpty())
        // Its refresh reloads the balance, as the chat's panel host does; the panel opens on the gifts again.
        backend.wallet(me.uid).remainDiamonds = 800
        root.click(R.id.iv_refresh)
        CallScene.runUntil<FuYaVideoChatViewActivity> { app.event.UserInfoStore.getRemainDiamonds() == 800L }
        // Back closes the recharge page, so the next open shows the gift list again.
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        root.click(R.id.fuya_video_chat_gift)
        assertTrue(page() is app.gift.ui.GiftFragment)
    }

    @Test
    fun hangUpSettlesWithCostBalanceTagsAndReport() {
        val screen = inCall(500)
        screen.window.decorView.click(R.id.fuya_video_chat_hang_up)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val settlement = CallScene.runUntil<FuYaVideoSettlementActivity> {
            // The settlement is read only once its tag grid holds all 8 tags.
            it.findViewById<RecyclerView>(R.id.fuya_video_settlement_tags).adapter?.itemCount == 8
        }!!
        awaitMain { screen.isFinishing }
        // The answered call's status (4, with its duration) is in the chat with the host.
        val status = im.history(host.uid).map { it.content }.filterIsInstance<FuYaVideoCallStatusMessage>().single()
        assertEquals(4, status.callStatus)
        fun text(id: Int) = settlement.findViewById<TextView>(id).text.toString()
        // One minute was charged: cost 60 and balance 500 − 60 = 440.
        assertEquals("60", text(R.id.fuya_video_settlement_cost))
        assertEquals("440", text(R.id.fuya_video_settlement_balance))
        assertEquals("Anna", text(R.id.fuya_video_settlement_nickname))
        val tags = settlement.findViewById<RecyclerView>(R.id.fuya_video_settlement_tags)
        // The second tag is selected before any tap.
        assertTrue(tags.getChildAt(1).isSelected)
        // The grid shows on the default screen (320x470 dp): a tap where the third tag is picks it.
        tap(tags.getChildAt(2))
        settlement.findViewById<View>(R.id.fuya_video_settlement_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option_report).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_report_submit).performClick()
        awaitMain { backend.details.reports.any { it.reporter == me.uid && it.uid == host.uid } }
        settlement.findViewById<View>(R.id.fuya_video_settlement_close).performClick()
        // Closing the settlement sends the picked tags, which the backend logs as a triple of host
        // uid, 3 and caller uid.
        awaitMain { backend.calls.selectedTags.contains(Triple(host.uid, 3, me.uid)) }
        assertTrue(settlement.isFinishing)
    }

    /** A finger on the middle of [view], once its page is scrolled to show it. */
    private fun tap(view: View) {
        // Asks the view's parents to scroll so that the whole view is shown, immediately.
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The tap is only meaningful if the view has a height and lies within the window after
        // scrolling.
        assertTrue(view.height > 0 && at[1] + view.height <= view.rootView.height)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up at the view's centre, in window coordinates, are dispatched from
            // the root as a real finger would be.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        // Runs the posted click handling before the caller goes on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * ViewModelProvider on the activity hands back the instance the screen already uses, so its
     * state is the screen's.
     */
    private fun FuYaVideoChatViewActivity.viewModel() =
        androidx.lifecycle.ViewModelProvider(this)[app.videocall.VideoCallViewModel3::class.java]
}
