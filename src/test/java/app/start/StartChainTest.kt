/*
 * Robolectric tests of app start-up: the manifest application class, the splash screen, its config
 * fetch from the backend that BackendRule runs, its retries, and the version and service registry
 * rules. AppHost launches the splash and runs the main looper, and tearDown resets it after each
 * test so one launch does not carry into the next. configRequests counts the backend's config
 * requests, and several tests assert on that count as the looper advances.
 */
package app.start

import android.widget.TextView
import app.call.Stoppable
import app.core.AppVersionHelper
import app.provider.ServiceRegistry
import app.util.MmkvStore
import backend.config
import com.dalvotix.`fun`.ceri.App
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyasplash.FuYaSplashActivity
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import org.junit.After
import org.robolectric.Shadows.shadowOf
import testsupport.awaitMain
import java.time.Duration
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

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Matches the request key in the same method-and-path form the failures map uses.
     */
    private fun configRequests() = backend.requests.count { it.key == "GET base/config" }

    @Test
    fun appStartsFromManifestAndSplashShowsVersion() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        AppHost.grantPermissions()
        val splash = AppHost.launch()
        assertTrue(splash is FuYaSplashActivity)
        // The splash shows the version name after "v ".
        assertEquals("v 1.0.0", splash.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun splashStoresTheFetchedConfig() {
        backend.config.agoraAppId = "agora-from-backend"
        backend.config.sendMessageCharge = 3
        AppHost.grantPermissions()
        AppHost.launch()
        // An earlier test's splash may still have a reply on its way that stores the default config.
        AppHost.run(until = { MmkvStore.getString("SP_AGORA_APP_ID") == "agora-from-backend" })
        assertEquals("agora-from-backend", MmkvStore.getString("SP_AGORA_APP_ID"))
        assertEquals(3, MmkvStore.getInt("sp_send_message_charge"))
        assertEquals("standin-facebook-app", MmkvStore.getString("SP_FACEBOOK_KEY"))
        assertTrue(MmkvStore.getString("SP_RONG_CLOUD_KEY").contains("rongCloudAppId"))
    }

    @Test
    fun deniedPermissionStillFetchesConfig() {
        val splash = AppHost.launch()
        shadowOf(splash).apply {
            val request = lastRequestedPermission
            // Answers the splash's last permission request with -1, denied, for each permission it
            // asked for.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        }
        AppHost.run(until = { configRequests() > 0 })
        // A denial still leads to exactly one fetch.
        assertEquals(1, configRequests())
    }

    /** Runs the main looper until the splash has scheduled its [n]th retry. */
    private fun awaitRetryScheduled(splash: Any, n: Int) = awaitMain {
        // retryCount is a private field of the splash, read by reflection; the wait ends when it
        // reaches n.
        splash.javaClass.getDeclaredField("retryCount").apply { isAccessible = true }.getInt(splash) == n
    }

    @Test
    fun failedFetchWithoutCacheRetriesAfterGrowingDelays() {
        backend.failures["GET base/config"] = 503
        AppHost.grantPermissions()
        val splash = AppHost.launch()
        awaitRetryScheduled(splash, 1)
        // After the first failure one retry is pending and no second request has gone out yet.
        assertEquals(1, configRequests())
        // 5000 ms of main looper time is enough for the first retry's delay to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        awaitMain { configRequests() == 2 }
        awaitRetryScheduled(splash, 2)
        // After the second failure, 9000 ms is not yet enough and one more second is, so as these
        // steps measure it, the second delay is over 9 s and at most 10 s, longer than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000))
        assertEquals(2, configRequests())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        awaitMain { configRequests() == 3 }
    }

    @Test
    fun failedFetchWithCachedKeysGoesOn() {
        // With both keys cached, a failed fetch does not hold start-up: the splash goes on and
        // sets the AppsFlyer dev key from the cache.
        MmkvStore.putString("sp_appsflyer_key", "af")
        MmkvStore.putString("SP_FACEBOOK_KEY", "fb")
        backend.failures["GET base/config"] = 503
        AppHost.grantPermissions()
        AppHost.launch()
        awaitMain { AppsFlyerLib.getInstance().devKey == "af" }
        // Only one request had been made by the time start-up went on.
        assertEquals(1, configRequests())
    }

    @Test
    fun versionAndProcessRules() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(AppVersionHelper.isMainProcess(app))
        assertTrue(AppVersionHelper.isNewVersion(app))
        // Without a stored token the heartbeat is not allowed; storing one allows it.
        assertFalse(AppVersionHelper.isHeartbeatAllowed(app))
        MmkvStore.putString("sp_token", "t")
        assertTrue(AppVersionHelper.isHeartbeatAllowed(app))
        // A stored 1.0.10 prompts, while 1.0.0, the version the splash shows, does not.
        MmkvStore.putString("sp_UPDETE_SCALE_key", "1.0.10")
        assertTrue(AppVersionHelper.shouldPrompt(app))
        MmkvStore.putString("sp_UPDETE_SCALE_key", "1.0.0")
        assertFalse(AppVersionHelper.shouldPrompt(app))
    }

    @Test
    fun registrySlotsFallBackAndKeepWhatIsRegistered() {
        val registry = ServiceRegistry.getInstance()
        // Before anything is registered, both slots return objects, not null, that report idle.
        assertFalse(registry.sessionProvider!!.isRunning())
        assertFalse(registry.videoCallProvider!!.isConnected())
        val session = object : Stoppable {
            override fun stop() {}
            override fun isRunning() = true
        }
        registry.sessionProvider = session
        assertTrue(registry.sessionProvider === session)
        // Clearing the slot drops the registered session, so the getter no longer returns it.
        registry.sessionProvider = null
        assertFalse(registry.sessionProvider === session)
    }
}
