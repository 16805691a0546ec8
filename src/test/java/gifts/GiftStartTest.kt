/*
 * Tests gifts at app start. After sign-in and launch, the main screen fills GiftCache with the
 * backend's catalogue in the same order, and whether it starts FuYaGiftDownloadService depends on
 * the user's recharge total. start returns the recorded start intents for that service, and the
 * recharged test runs the service itself to see which animations were cached against the balance.
 */
package gifts

import android.content.Intent
import app.event.UserInfoStore
import app.gift.GiftCache
import backend.gifts
import backend.wallet
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaBalances
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.FuYaGiftDownloadService
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.signIn

/** Gifts from the app's start: the catalogue after login, downloads as the main screen's gate says. */
@RunWith(RobolectricTestRunner::class)
class GiftStartTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() {
        AppHost.reset()
        resetDownloads()
    }

    /** Signs in with this wallet, starts the app and waits for the main screen's gift list. */
    private fun start(diamonds: Long, recharged: Long): List<Intent> {
        val me = signIn(backend)
        // The backend wallet and the stored account get the same numbers, so the main screen's
        // gate sees one consistent balance.
        backend.wallet(me.uid).apply { remainDiamonds = diamonds; totalInpour = recharged }
        // The account as stored by an earlier session; the main screen reads it when the list comes.
        UserInfoStore.saveUserInfo(FuYaUserInfo().apply {
            uid = me.uid
            balances = FuYaBalances().apply { remainDiamonds = diamonds; totalInpour = recharged }
        })
        AppHost.grantPermissions()
        AppHost.launch()
        // Waits for both the main screen and a non-empty catalogue, since the list arrives after
        // launch.
        AppHost.run(10_000, until = { it is FuYaMainActivity && GiftCache.getAllGifts().isNotEmpty() })
        assertEquals(backend.gifts.catalogue.map { it.uid }, GiftCache.getAllGifts().map { it.uid })
        // A further 500 ms lets any service start triggered by the list be recorded.
        AppHost.run(500)
        val app = RuntimeEnvironment.getApplication()
        // nextStartedService pops one recorded start per call; generateSequence stops at the first
        // null, and the filter keeps only the download service's intents.
        return generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == FuYaGiftDownloadService::class.java.name }.toList()
    }

    @Test
    fun rechargedUserGetsTheCatalogueAndTheAnimationsHeCanAfford() {
        val starts = start(60, 100)
        // Robolectric records service starts without running them, so the test creates the service
        // and delivers the command itself.
        val service = Robolectric.buildService(FuYaGiftDownloadService::class.java, starts.single()).create().startCommand(0, 1)
        val log = DownloadLog().also { GiftDownloadManager.getManagerSync().addListener(it) }
        // The wait ends once the service has stopped itself and five downloads have finished.
        awaitClock { shadowOf(service.get()).isStoppedBySelf && log.done.size == 5 }
        val manager = GiftDownloadManager.getManagerSync()
        // Each gift costing at most the 60-diamond balance must be cached, and each dearer gift
        // must not be; the gift's name labels any failure.
        GiftCache.getAllGifts().forEach { assertEquals(it.name, it.diamonds <= 60, manager.getCachedFile(it) != null) }
    }

    @Test
    fun neverRechargedUserGetsTheCatalogueButNoDownloads() {
        // With nothing recharged, no download service starts, although start still checks the
        // catalogue.
        assertTrue(start(60, 0).isEmpty())
    }
}
