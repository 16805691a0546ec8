/*
 * Tests how FuYaGiftAnimView plays Lottie and SVGA gift animations and queues the ones that arrive
 * while another plays. Choreographer frames are paused before each test, so animations only
 * advance as awaitClock moves the clock on. Gifts are first taken from the catalogue and
 * downloaded (downloaded()), then shown in a bare activity (animView()), whose controller is kept
 * in screen for teardown. The tests read pendingModels, the view's alpha, the visibility listener
 * and the isAnimating state of the cached Lottie and SVGA views.
 */
package gifts

import android.app.Activity
import android.os.SystemClock
import com.airbnb.lottie.LottieAnimationView
import com.dalvotix.`2`.FuYaGiftAnimView
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import com.opensource.svgaplayer.SVGAImageView
import nf.ViewIds
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import testsupport.BackendRule
import testsupport.awaitMain
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GiftAnimTest {
    @get:Rule
    val backendRule = BackendRule()
    /**
     * Fetched again on each use rather than kept in a field.
     */
    private val manager get() = GiftDownloadManager.getManagerSync()

    /** Animation frames come only as the test moves the clock on (awaitClock). */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Holds the activity built by animView so tearDown can pause, stop and destroy it; it stays
     * null in tests that build none.
     */
    private var screen: ActivityController<Activity>? = null

    @After
    fun tearDown() {
        // The activity is destroyed before the app is reset, frames are unpaused for the next
        // test, and the downloaded files are deleted last.
        screen?.pause()?.stop()?.destroy()
        testsupport.AppHost.reset()
        ShadowChoreographer.setPaused(false)
        resetDownloads()
    }

    /** The catalogue's gifts of these types, downloaded. */
    private fun downloaded(vararg types: Int): List<FuYaGiftModel> {
        signInWithDiamonds(backendRule.backend, 100, 100)
        // For each type given, in the order given, the first catalogue gift of that type costing
        // at most 100; so downloaded(2, 1) returns the type 2 gift first.
        val gifts = types.map { t -> fetchCatalogue().first { it.type == t && it.diamonds <= 100 } }
        val log = DownloadLog().also { manager.addListener(it) }
        gifts.forEach { manager.getOrDownloadFile(it, true) }
        // Waits until the listener has seen one finished download for each gift.
        awaitMain { log.done.size == gifts.size }
        return gifts
    }

    private fun animView(): FuYaGiftAnimView {
        val controller = Robolectric.buildActivity(Activity::class.java).create().also { screen = it }
        // The view becomes the content before start, resume and visible, so it is attached when
        // showWindow runs.
        val view = FuYaGiftAnimView(controller.get()).also { controller.get().setContentView(it) }
        controller.start().resume().visible()
        showWindow(controller.get())
        return view
    }

    @Test
    fun aGiftGivenInTheChatPlaysOverItAndGoesWhenItEnds() {
        ShadowChoreographer.setPaused(false) // the app starts with its frames; the gift's come as the clock moves
        val (_, anna) = startVip(backendRule.backend, 100)
        ShadowChoreographer.setPaused(true)
        // The catalogue index of the last affordable type 1 gift, which the chat gives by
        // position.
        val heart = app.gift.GiftCache.getAllGifts().indexOfLast { it.type == 1 && it.diamonds <= 100 } // Lottie
        val view = giveInChat(anna, heart, shown = true).findViewById<FuYaGiftAnimView>(com.dalvotix.`fun`.ceri.R.id.gift_shower_anim)
        val lottie = view.getCachedView(ViewIds.lottieView) as LottieAnimationView
        awaitClock(step = 16) { lottie.isAnimating }
        assertEquals(1f, view.alpha)
        awaitClock { !lottie.isAnimating }
        assertEquals(0f, view.alpha)
    }

    @Test
    fun queuedGiftsPlayInTurnAndTheViewHidesAfterTheLast() {
        // first is the type 2 (SVGA) gift and second the type 1 gift.
        val (first, second) = downloaded(2, 1)
        val view = animView()
        val shown = ArrayList<Boolean>()
        view.visibilityListener = object : FuYaGiftAnimView.VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) { shown.add(visible) }
        }
        view.showGift(first)
        awaitClock(step = 16) { (view.getCachedView(ViewIds.svgaView) as SVGAImageView).isAnimating }
        view.showGift(second)
        // While the first still plays, the second waits in the queue instead of replacing it.
        assertEquals(listOf(second), view.pendingModels)

        awaitClock { shown.count { it } == 2 && shown.last() == false }
        // Dropping repeated values leaves the changes only: shown, hidden, shown, hidden, so the
        // view hid between the two gifts and again after the last.
        assertEquals(listOf(true, false, true, false), shown.filterIndexed { i, v -> i == 0 || v != shown[i - 1] })
        assertTrue(view.pendingModels!!.isEmpty())
        assertEquals(0f, view.alpha)
    }

    @Test
    fun anAnimationStillRunningAfterThirtySecondsGivesWayToTheNext() {
        val (next) = downloaded(2)
        // A Lottie movie of two minutes, longer than the queue waits.
        val long = File.createTempFile("long", ".json").apply {
            // Raises the Lottie out point from 60 to 3600 frames, sixty times the length of the
            // downloaded movie.
            writeText(File(manager.getCachedFile(downloaded(1)[0])!!.path).readText().replace("\"op\":60", "\"op\":3600"))
        }
        val view = animView()
        val lottie = view.getCachedView(ViewIds.lottieView) as LottieAnimationView
        val started = SystemClock.uptimeMillis()
        view.playGift(FuYaGiftModel(uid = 99, type = 1), long)
        awaitClock(step = 16) { lottie.isAnimating }
        view.showGift(next)
        assertEquals(1, view.pendingModels!!.size)

        awaitClock { lottie.isAnimating.not() }
        // The long movie stopped between 30 and 30.5 seconds after it started, well before its own
        // end.
        assertTrue(SystemClock.uptimeMillis() - started in 30_000L..30_500L)
        awaitClock(step = 16) { (view.getCachedView(ViewIds.svgaView) as SVGAImageView).isAnimating }
        assertFalse(lottie.isAnimating)
        assertTrue(view.pendingModels!!.isEmpty())
    }

    @Test
    fun aGiftArrivingWhileTheFirstIsStillLoadingWaitsItsTurn() {
        val (lottieGift, svgaGift) = downloaded(1, 2)
        val view = animView()
        val lottie = view.getCachedView(ViewIds.lottieView) as LottieAnimationView
        view.showGift(lottieGift)
        // Given again at each step until the first plays, the second only ever waits.
        awaitClock(step = 1) {
            view.showGift(svgaGift)
            assertEquals(listOf(svgaGift), view.pendingModels)
            lottie.isAnimating
        }
        // The queued SVGA gift has still not started once the Lottie one plays.
        assertFalse((view.getCachedView(ViewIds.svgaView) as SVGAImageView).isAnimating)
    }
}
