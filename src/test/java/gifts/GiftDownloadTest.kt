/*
 * Tests GiftDownloadManager and FuYaGiftDownloadService. A signed-in user with a diamond balance
 * fetches the catalogue; downloads go through the manager, and a DownloadLog listener records each
 * finished gift for the waits. The service is driven by Robolectric service controllers and by
 * start intents whose "action" extra is 0 or 1. The tests check the file names in the cache, which
 * gifts the balance lets through, that the downloads come one at a time, the pause and resume on
 * action 1 and 0, and the reaction to connectivity broadcasts.
 */
package gifts

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.FuYaGiftDownloadService
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain
import java.io.File
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class GiftDownloadTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = GiftDownloadManager.getManagerSync()

    @After
    fun tearDown() = resetDownloads()

    /**
     * Lower-case hex of the MD5 digest, two characters per byte, so 32 characters in all.
     */
    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun downloadsAreUnpackedToFilesNamedByTheMd5OfTheirUrl() {
        signInWithDiamonds(backend, 100, 100)
        val gifts = fetchCatalogue()
        val log = DownloadLog().also { manager.addListener(it) }
        val lottie = gifts.first { it.type == 1 }
        val svga = gifts.first { it.type == 2 }
        manager.getOrDownloadFile(lottie, true)
        manager.getOrDownloadFile(svga, true)
        awaitMain { log.done.size == 2 }

        // The expected cache names: the MD5 of the gift's animEffectUrl plus ".json" for the
        // Lottie gift and ".svga" for the SVGA one.
        val json = File(manager.getCacheDir(), md5(lottie.animEffectUrl!!) + ".json")
        val movie = File(manager.getCacheDir(), md5(svga.animEffectUrl!!) + ".svga")
        assertEquals(json, manager.getCachedFile(lottie))
        assertEquals(movie, manager.getCachedFile(svga))
        assertTrue(json.readText().startsWith("{\"v\""))
        // An SVGA file is read as a zip that must contain a "movie.spec" entry.
        assertTrue(java.util.zip.ZipFile(movie).getEntry("movie.spec") != null)
    }

    @Test
    fun serviceDownloadsTheAffordableGiftsOneByOneThenStops() {
        signInWithDiamonds(backend, 100, 100)
        val gifts = fetchCatalogue()
        FuYaGiftDownloadService.startDownloadIfNeeded(app, gifts, 100)
        val start = shadowOf(app).nextStartedService
        // Affordable gifts not yet cached make startDownloadIfNeeded start the service with action
        // 0.
        assertEquals(0, start.getIntExtra("action", -1))

        val controller = Robolectric.buildService(FuYaGiftDownloadService::class.java, start).create()
        // The listener is added before startCommand, so the first finished download is not missed.
        val log = DownloadLog().also { manager.addListener(it) }
        controller.startCommand(0, 1)
        val affordable = gifts.filter { it.diamonds <= 100 }
        // The last file is reported on the main thread after the queue has told the service to stop.
        awaitClock { shadowOf(controller.get()).isStoppedBySelf && log.done.size == affordable.size }

        // The downloads finish in the catalogue order of the affordable gifts, which holds when
        // they run one at a time.
        assertEquals(affordable.map { it.uid }, log.done.map { it!!.uid })
        // A gift has a cached file exactly when it costs at most 100.
        gifts.forEach { assertEquals(it.diamonds <= 100, manager.getCachedFile(it) != null) }
        // Files from an earlier run count: nothing is left to fetch, so the service is not started.
        FuYaGiftDownloadService.startDownloadIfNeeded(app, gifts, 100)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun nothingAffordableStartsNoService() {
        // With 5 diamonds the test expects no catalogue gift to be affordable, so no service is
        // started.
        signInWithDiamonds(backend, 5, 100)
        FuYaGiftDownloadService.startDownloadIfNeeded(app, fetchCatalogue(), 5)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun pauseStopsTheQueueAndStartResumesIt() {
        signInWithDiamonds(backend, 100, 100)
        fetchCatalogue()
        val controller = Robolectric.buildService(FuYaGiftDownloadService::class.java).create()
        val log = DownloadLog().also { manager.addListener(it) }
        controller.withIntent(Intent().putExtra("action", 0)).startCommand(0, 1)
        // Waits for one finished download, then sends action 1.
        awaitMain { log.done.size == 1 }
        controller.withIntent(Intent().putExtra("action", 1)).startCommand(0, 2)
        // Both the main looper and real time are run forward after action 1, and the backend must
        // see no further request.
        val paused = backend.requests.size
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        Thread.sleep(300)
        assertEquals(paused, backend.requests.size)
        controller.withIntent(Intent().putExtra("action", 0)).startCommand(0, 3)
        // After action 0 the queue goes on until five downloads in all are done and the service
        // has stopped itself.
        awaitClock { shadowOf(controller.get()).isStoppedBySelf && log.done.size == 5 }
    }

    @Test
    fun losingTheNetworkPausesTheServiceAndItsReturnResumesIt() {
        AppHost.launch()
        Robolectric.buildService(FuYaGiftDownloadService::class.java).create()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Sets the active network to a connected Wi-Fi entry or to none, sends the connectivity
        // broadcast, runs the main looper, and returns the action of the service start that
        // followed.
        fun network(up: Boolean): Int {
            connectivity.setActiveNetworkInfo(if (up) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return shadowOf(app).nextStartedService.getIntExtra("action", -1)
        }
        assertEquals(1, network(false))
        assertEquals(0, network(true))
        // Called here because this class's tearDown only clears the downloads.
        AppHost.reset()
    }
}
