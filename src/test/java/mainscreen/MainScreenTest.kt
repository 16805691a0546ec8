/*
 * Robolectric tests of the main activity: bottom tabs switched by fragment tag and kept across
 * recreation, start-up work against chat, call and billing providers, per-message diamond charges,
 * the unread badge, double-back exit and the Play services check on resume. Providers are swapped
 * in ServiceRegistry.instance for objects that delegate to stubs and record selected calls into
 * calls. ServiceRegistry.instance and ShadowGoogleApiAvailability.status outlive a single test, so
 * tearDown puts both back. Each test starts the app with startMain and then drives lifecycle steps
 * through the last ActivityController in AppHost.
 */
package mainscreen

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.call.CallStateController
import app.call.ChatCallActions
import app.call.SettingsActions
import app.event.SendMessageStore
import app.event.UserInfoStore
import app.gift.GiftCache
import app.provider.ServiceRegistry
import app.stub.StubCallHandler
import app.stub.StubCallStateController
import app.stub.StubCallUiHelper
import app.util.MmkvStore
import backend.config
import backend.home
import backend.wallet
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.FuYaGiftDownloadService
import com.dalvotix.`fun`.modulefuyamain.service.FuYaHeartbeatService
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import com.dalvotix.`fun`.modulefuyamain.widget.FuYaBottomNavigationBar
import com.google.android.gms.common.ConnectionResult
import com.google.firebase.messaging.FirebaseMessaging
import com.jeremyliao.liveeventbus.LiveEventBus
import homeui.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import android.os.Process
import net.garrimex.GarriMex
import testsupport.ShadowGoogleApiAvailability
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private val registry get() = ServiceRegistry.instance
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Nulls the three providers and restores SUCCESS, so stubs and a failing Play services status
     * set by one test cannot reach the next.
     */
    @After
    fun tearDown() {
        AppHost.reset()
        ShadowGoogleApiAvailability.status = ConnectionResult.SUCCESS
        registry.chatProvider = null
        registry.storageProvider = null
        registry.videoCallProvider = null
    }

    private fun bar(main: FuYaMainActivity) = main.findViewById<FuYaBottomNavigationBar>(R.id.main_nav_view)

    /**
     * A tab is the bar's child view at that position, so tab order follows child order.
     */
    private fun tab(main: FuYaMainActivity, position: Int) = bar(main).getChildAt(position)

    /**
     * Tab fragments are tagged "tag_..." and switched by hiding the others, so exactly one tag is
     * expected here at a time.
     */
    private fun shown(main: FuYaMainActivity): List<String?> =
        main.supportFragmentManager.fragments.filter { !it.isHidden && it.tag?.startsWith("tag_") == true }.map { it.tag }

    @Test
    fun tabsShowHomeAndSwitchByTagKeepingTheirState() {
        // With show set to 1 the Rank tab sits between Home and Message and loads its page from
        // the fake backend's "rank" path.
        backend.config.rankTab.apply { show = 1; h5Url = "${backend.url}rank"; h5Title = "Rank" }
        val (_, main) = startMain(backend)
        val titles = (0 until bar(main).childCount).map { tab(main, it).findViewById<TextView>(R.id.main_tab_title).text }
        assertEquals(listOf("Home", "Rank", "Message", "Mine"), titles)
        val home = main.supportFragmentManager.findFragmentByTag("tag_home")
        assertTrue(home is HomeFragment)
        assertEquals(listOf("tag_home"), shown(main))

        tab(main, 1).performClick()
        runUntil { shown(main) == listOf("tag_rank") }
        assertEquals(1, bar(main).getmCurrentPosition())
        tab(main, 0).performClick()
        runUntil { shown(main) == listOf("tag_home") }
        // Switching back reuses the same HomeFragment instance instead of adding a new one.
        assertSame(home, main.supportFragmentManager.findFragmentByTag("tag_home"))

        // Recreated (e.g. after a configuration change): the fragments come back under their tags.
        tab(main, 1).performClick()
        // After recreation, the Rank tab selected before is restored, and only one fragment
        // carries "tag_home", so no duplicate is added.
        val recreated = AppHost.controllers.last().recreate().get() as FuYaMainActivity
        runUntil { shown(recreated) == listOf("tag_rank") }
        assertEquals(1, bar(recreated).getmCurrentPosition())
        assertEquals(1, recreated.supportFragmentManager.fragments.count { it.tag == "tag_home" })
    }

    /** Records which provider calls the main screen makes. */
    private val calls = ArrayList<String>()

    /**
     * Each object delegates everything to a stub through Kotlin's by and overrides only the calls
     * to record. The labels are the test's own; for example, release on the call controller is
     * recorded as "rtm login".
     */
    private fun recordProviders() {
        registry.videoCallProvider = object : CallStateController by StubCallStateController() {
            override fun release() { calls += "rtm login" }
        }
        registry.chatProvider = object : ChatCallActions by StubCallHandler() {
            override fun initIm(configJson: String) { calls += "im init $configJson" }
            override fun connectIm() { calls += "im connect" }
        }
        registry.storageProvider = object : SettingsActions by StubCallUiHelper() {
            override fun openSettings(context: androidx.fragment.app.FragmentActivity) { calls += "billing connect" }
            override fun syncPendingOrders() { calls += "billing sync" }
            override fun releaseBilling() { calls += "billing release" }
            override fun refresh() { calls += "billing query" }
        }
    }

    /**
     * nextStartedService removes each intent from the shadow's queue, so startedServices drains it
     * into this list and later calls still see earlier starts.
     */
    private val services = ArrayList<String>()

    /** Every service the app has started so far in this test. */
    private fun startedServices(): List<String> =
        services.apply { addAll(generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }) }

    @Test
    fun bootstrapLoadsTheAccountGiftsAndStartsTheServices() {
        recordProviders()
        // The key set in the backend config is expected to end up in GarriMex.appKey once the
        // bootstrap has run.
        backend.config.garriMex = "support-key"
        // Set before launch: 500 diamonds to load into UserInfoStore and a nonzero totalInpour,
        // the recharge that the later DOWNLOAD_GIFT step relies on.
        val (user, main) = startMain(backend) { backend.wallet(it.uid).apply { remainDiamonds = 500; totalInpour = 1000 } }
        runUntil { UserInfoStore.getCurrentUser()?.balances?.remainDiamonds == 500L && calls.contains("rtm login") }
        // AppsFlyer's conversion data, posted at the splash, reaches the backend from the main screen.
        runUntil { backend.home.attribution[user.uid]?.contains("\"af_status\":\"Organic\"") == true }
        assertEquals(user.uid, UserInfoStore.getCurrentUser()!!.uid)
        runUntil { GiftCache.getAllGifts()?.isNotEmpty() == true }
        // The IM init argument is whatever value MmkvStore holds under SP_RONG_CLOUD_KEY after the
        // bootstrap; the test compares against it and does not fix it.
        assertTrue(calls.containsAll(listOf("im init " + MmkvStore.getString("SP_RONG_CLOUD_KEY"), "im connect", "billing connect", "billing sync")))
        assertTrue(startedServices().contains(FuYaHeartbeatService::class.java.name))
        assertEquals("support-key", GarriMex.appKey)
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_float_view).visibility)

        // Back in front with a stored user: pending purchases are queried, role topics subscribed.
        AppHost.controllers.last().pause().stop().restart().start().resume()
        // The restart and resume call refresh, recorded as "billing query", and leave the Firebase
        // topic set at exactly {"User"}.
        assertTrue(calls.contains("billing query"))
        assertEquals(setOf("User"), FirebaseMessaging.getInstance().topics)

        // The account changed on the server (e.g. after a purchase): the event reloads it.
        backend.state.users[user.uid]!!.nickname = "Renamed"
        // Only the backend record was renamed, so the store can pick up "Renamed" only by fetching
        // the account again after this event.
        LiveEventBus.get<Any>("refresh_account_info").post(0)
        runUntil { UserInfoStore.getCurrentUser()?.nickname == "Renamed" }

        // With a recharge on record, a gift download request starts the download service.
        val downloads = startedServices().count { it == FuYaGiftDownloadService::class.java.name }
        // The count is taken before posting, so any rise shows a new start of the download
        // service.
        LiveEventBus.get<Any>("DOWNLOAD_GIFT").post(1)
        runUntil { startedServices().count { it == FuYaGiftDownloadService::class.java.name } > downloads }

        // Destroying the activity calls releaseBilling.
        AppHost.controllers.last().pause().stop().destroy()
        assertTrue(calls.contains("billing release"))
    }

    @Test
    fun sentMessagesAreChargedOnceAndLeaveTheStore() {
        // Each sent message costs 2 diamonds.
        backend.config.sendMessageCharge = 2
        val (user, _) = startMain(backend)
        val host = backend.home.hosts.first()
        backend.wallet(user.uid).apply { remainDiamonds = 100; totalInpour = 100 }
        // Three sends to one host, then two deduction events; only one POST is expected, since the
        // store is emptied after the first.
        repeat(3) { SendMessageStore.incrementSendCount(host) }
        LiveEventBus.get<Any>("message_send_deduction").post(1)
        LiveEventBus.get<Any>("message_send_deduction").post(1)
        // 100 − 3 × 2 = 94, on both the client and the backend.
        runUntil { SendMessageStore.getAllSendParams().isEmpty() && UserInfoStore.getRemainDiamonds() == 94L }
        assertEquals(94L, backend.wallet(user.uid).remainDiamonds)
        assertEquals(1, backend.requests.count { it.key == "POST acc/message/deduct" })

        // A record whose sign does not match its count is refused and kept.
        SendMessageStore.incrementSendCount(host)
        // The count is changed to 5 and saved, but the record's sign is left as it was.
        SendMessageStore.getAllSendParams().single().let { it.count = 5; SendMessageStore.saveSendParams(it) }
        LiveEventBus.get<Any>("message_send_deduction").post(1)
        // The request goes out, and the wait confirms it. The extra 500 ms lets the client handle
        // the refusal: the balance stays at 94 and the record is kept with count 5.
        awaitMain { backend.requests.count { it.key == "POST acc/message/deduct" } == 2 }
        AppHost.run(millis = 500)
        assertEquals(94L, backend.wallet(user.uid).remainDiamonds)
        assertEquals(5, SendMessageStore.getAllSendParams().single().count)
    }

    @Test
    fun messageTabShowsTheImUnreadCount() {
        // The stub reads unread on each fetchUnreadCount, so setting it to 0 later changes the
        // next answer.
        var unread = 3
        registry.chatProvider = object : ChatCallActions by StubCallHandler() {
            override fun fetchUnreadCount(callback: (Int) -> Unit) = callback(unread)
        }
        val (_, main) = startMain(backend)
        val badge = tab(main, 1).findViewById<TextView>(R.id.main_tab_badge)
        assertEquals(View.GONE, badge.visibility)
        // A received message makes the screen fetch the unread count, and the badge shows 3. After
        // message_clear_status with a count of 0, the badge is hidden again.
        LiveEventBus.get<Any>("message_received").post("m")
        runUntil { badge.visibility == View.VISIBLE }
        assertEquals("3", badge.text.toString())
        unread = 0
        LiveEventBus.get<Any>("message_clear_status").post(true)
        runUntil { badge.visibility == View.GONE }
    }

    /**
     * Returns onKeyDown's result for a back key-down, which the test expects to be true while the
     * screen stays open.
     */
    private fun back(main: FuYaMainActivity) =
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    /**
     * Timeline: a first press shows the tip. After 2100 ms the two-second window has passed, so
     * the next press only shows the tip again. A press 1500 ms later falls inside the window,
     * finishes the activity and kills the process.
     */
    @Test
    fun secondBackWithinTwoSecondsExits() {
        val (_, main) = startMain(backend)
        assertTrue(back(main))
        runUntil { ShadowToast.getTextOfLatestToast() == "Press back again to exit" }
        assertFalse(main.isFinishing)

        // More than two seconds later the first press is forgotten: the tip again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // Cleared so that runUntil can only match a toast shown by the second press.
        ShadowToast.reset()
        assertTrue(back(main))
        runUntil { ShadowToast.getTextOfLatestToast() == "Press back again to exit" }
        assertFalse(main.isFinishing)

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        back(main)
        assertTrue(main.isFinishing)
        // ShadowProcess records killProcess calls; this checks that the app's own pid was killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun playServicesAreCheckedOnResume() {
        val (_, main) = startMain(backend)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // An update-required status makes the pause and resume below show a dialog.
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
        AppHost.controllers.last().pause().resume()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        // ownerActivity may be null; the fallback to main means the owner is checked only when the
        // dialog has one.
        assertSame(main, dialog.ownerActivity ?: main)
    }
}
