/*
 * Tests FuYaGiftShowerView on its own in a bare Activity with frames paused, so its animations
 * move only when the test advances the main looper's clock. Most tests build the view with
 * shower(), call showGift or showLuckyGift, then find child views by id: the banner with its combo
 * digits, the lucky countdown and the lucky win view. One test goes through the real chat instead,
 * pushing a gift message from the backend and waiting for the banner to appear. tearDown destroys
 * any activity, resets the host, unpauses frames and clears downloads.
 */
package gifts

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalvotix.`2`.FuYaGiftDoubleHitNumberView
import com.dalvotix.`2`.FuYaGiftShowerView
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.widget.FuYaCountDownView
import com.dalvotix.`fun`.libraryfuyagift.widget.FuYaGiftPushItemView
import com.dalvotix.`fun`.libraryfuyagift.widget.FuYaLuckyGiftView
import giftres.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.BackendRule
import backend.GiftLog
import backend.gifts
import backend.im

/** Gift banners with their combo digits, the lucky countdown and the lucky win. */
@RunWith(RobolectricTestRunner::class)
class GiftShowerTest {
    @get:Rule
    val backendRule = BackendRule()

    /**
     * With the Choreographer paused, frame callbacks do not run by themselves; time-based
     * animation advances only through play, awaitClock or AppHost.run.
     */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private var screen: ActivityController<Activity>? = null

    @After
    fun tearDown() {
        // Stays null when a test never called shower(), and the safe calls then skip the teardown.
        screen?.pause()?.stop()?.destroy()
        testsupport.AppHost.reset()
        ShadowChoreographer.setPaused(false)
        resetDownloads()
    }

    private fun shower(): FuYaGiftShowerView {
        val controller = Robolectric.buildActivity(Activity::class.java).create().also { screen = it }
        val view = FuYaGiftShowerView(controller.get()).also { controller.get().setContentView(it) }
        controller.start().resume().visible()
        // Marks the window as visible so that drawable animations inside the shower run.
        showWindow(controller.get())
        return view
    }

    /**
     * Throws NoSuchElementException if the catalogue has no gift of that type.
     */
    private fun gift(type: Int) = fetchCatalogue().first { it.type == type }

    /** Runs the clock for [ms]. */
    private fun play(ms: Long) {
        // Measured on uptimeMillis, the clock that idleFor advances, not on wall time.
        val end = android.os.SystemClock.uptimeMillis() + ms
        // Steps of 50 ms run delayed animation tasks in order rather than all in one jump.
        awaitClock(step = 50) { android.os.SystemClock.uptimeMillis() >= end }
    }

    @Test
    fun aBannerCountsUpTheComboAndLeavesAfterItsHold() {
        signInWithDiamonds(backendRule.backend, 100, 100)
        // apply changes the fetched model itself, so the first show counts 3.
        val rose = gift(1).apply { quantity = 3 }
        val view = shower()
        view.showGift(rose, "", "Anna", true)
        play(1500)
        val banner = (view.findCachedView(ViewIds.giftPushAnimGroup) as LinearLayout).getChildAt(0) as FuYaGiftPushItemView
        val digits = banner.findViewCached(nf.ViewIds.doubleHitNumberView) as FuYaGiftDoubleHitNumberView
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Anna", (banner.findViewCached(nf.ViewIds.titleTv) as TextView).text.toString())
        assertEquals(3, digits.number)

        // Clearing the flag means the check below sees only redraws caused by the second send.
        shadowOf(digits).clearWasInvalidated()
        // The same uid and type make this a combo on the existing banner: 3 + 2 = 5.
        view.showGift(FuYaGiftModel(uid = rose.uid, type = 1, quantity = 2, icon = rose.icon), "", "Anna", true)
        play(1000)
        assertEquals(5, digits.number)
        assertTrue(shadowOf(digits).wasInvalidated()) // same width, new digits drawn
        // With no new send for a further 5 s, the banner hides as INVISIBLE, not GONE.
        play(5000)
        assertEquals(View.INVISIBLE, banner.visibility)
    }

    @Test
    fun aGiftReceivedInTheChatShowsItsBanner() {
        ShadowChoreographer.setPaused(false) // the app starts with its frames; the banner's come as the clock moves
        val (me, anna) = startVip(backendRule.backend, 100)
        ShadowChoreographer.setPaused(true)
        val chat = openChat(anna)
        // Anna gave 3 hearts: the gift message names the send's log.
        backendRule.backend.gifts.logs.add(GiftLog(7, anna, me, app.gift.GiftCache.getAllGifts()[1].uid, 3, 90, 0))
        backendRule.backend.im.push(me, anna, "YSK:GiftMsg", """{"giftId":7,"quantity":3}""")
        val banners = chat.findViewById<LinearLayout>(ViewIds.giftPushAnimGroup)
        // Waits for a banner that is both added and visible, because the group can hold a child
        // before it shows.
        testsupport.AppHost.run(10_000, until = { banners.childCount > 0 && (banners.getChildAt(0) as FuYaGiftPushItemView).visibility == View.VISIBLE })
        val digits = (banners.getChildAt(0) as FuYaGiftPushItemView).findViewCached(nf.ViewIds.doubleHitNumberView) as FuYaGiftDoubleHitNumberView
        testsupport.AppHost.run(until = { digits.number == 3 }) // the combo counts up to the gift's quantity
        assertEquals(3, digits.number)
    }

    @Test
    fun aLuckyGiftOffersAResendUntilItsCountdownEnds() {
        signInWithDiamonds(backendRule.backend, 100, 100)
        // Type 3 is the type the send tests choose as the lucky gift; 10 is the quantity shown.
        val star = gift(3).apply { quantity = 10 }
        val view = shower()
        val resent = ArrayList<FuYaGiftModel>()
        view.listener = object : FuYaGiftShowerView.GiftShowListener {
            override fun onGiftShown(lastShowGift: FuYaGiftModel) { resent.add(lastShowGift) }
        }
        view.showGift(star, "", "Anna", true)
        // The countdown is visible as soon as showGift returns, before any clock is moved.
        val countDown = view.findCachedView(ViewIds.countDownView) as FuYaCountDownView
        assertEquals(View.VISIBLE, countDown.visibility)
        countDown.performClick()
        // The resend goes out through the listener with a quantity of 1, not the 10 that was
        // shown.
        assertEquals(listOf(star.uid to 1), resent.map { it.uid to it.quantity })
        // 5.5 s outlasts the countdown, after which it is GONE.
        play(5500)
        assertEquals(View.GONE, countDown.visibility)
    }

    @Test
    fun aLuckyWinShowsItsMultiplierAndDiamondsThenGoes() {
        val view = shower()
        // No sign-in is needed here, because showLuckyGift uses the result exactly as given.
        view.showLuckyGift(FuYaLuckyGiftResult().apply { awardmult = 10; awardDiamonds = 200 })
        val container = view.findCachedView(ViewIds.luckyGiftContainer) as RelativeLayout
        val lucky = container.getChildAt(0) as FuYaLuckyGiftView
        assertEquals(4, lucky.multiplierLayout.childCount)
        assertEquals("200", lucky.diamondsText.text.toString())
        // Within 2 s the win view has removed itself from the container.
        play(2000)
        assertEquals(0, container.childCount)
    }
}
