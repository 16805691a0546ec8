/*
 * Drives the host details page on Robolectric against the rule's backend. Each test signs in,
 * seeds a host with host(), opens the page through openDetails, then clicks views and checks the
 * visible texts, the routes it navigates to, the dialogs it opens and what the backend recorded.
 * AppHost.reset runs after each test, so app state does not carry from one test to the next.
 */
package details

import android.app.Dialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.BlackListManager
import app.event.UserInfoStore
import backend.addHost
import backend.details
import backend.home
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSubsInfo
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyadetails.ui.FuYaAlbumActivity
import com.dalvotix.`fun`.modulefuyadetails.ui.FuYaPhotoBlurActivity
import com.dalvotix.`fun`.modulefuyavideoplay.ui.FuYaPlayVideoActivity
import com.google.firebase.analytics.FirebaseAnalytics
import backend.subscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.view.WindowManager
import com.dalvotix.`fun`.modulefuyavideoplay.widget.FuYaEmptyControlVideo
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import ui.detail.DetailsActivityBinding
import ui.detail.PhotoBlurBinding
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.signIn
import testsupport.awaitMain
import ui.detail2.DetailViewModel

/** The details page, opened by the route the popular list navigates by. */
@RunWith(RobolectricTestRunner::class)
class DetailsPageTest {
    @get:Rule
    val backendRule = BackendRule()
    /**
     * A getter rather than a stored value, so each use reads the backend the rule holds for the
     * current test.
     */
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * The address the backend serves a host's media at; for uid 7 and "p2.jpg" it gives the
     * backend url followed by "media/7/p2.jpg", the same form host() uses when it seeds the media.
     */
    private fun photoUrl(uid: Int, name: String) = "${backend.url}media/$uid/$name"

    @Test
    fun pageShowsTheHostAndTheFollowButtonToggles() {
        val me = signIn(backend)
        val host = host(backend)
        val page = openDetails(backend, host)
        // the media reply may come after the details one
        awaitMain { "Lina" in page.texts() && page.grid(R.id.details_photo_layout).adapter?.itemCount == 2 }
        val texts = page.texts()
        // "×3" and "×1" are the counts of the two tags host() seeds, and the likes count starts at
        // 0 because nobody follows the host yet.
        assertTrue(texts.containsAll(listOf("hello", "×3", "×1", "0 likes · 0% answered")))
        // The tags grid is /details/details/info (FuYaDetailsInfoFragment), placed by the page's layout
        assertEquals(2, page.findViewById<RecyclerView>(R.id.details_info_recycler).adapter!!.itemCount)
        // The charge of 80 given to addHost in host().
        assertTrue(texts.any { it.contains("80") })
        // Of the three media host() seeds, the two ".jpg" entries share a first field of 0 and
        // fill the photo grid; the ".mp4" entry has 1 and is the only video.
        assertEquals(2, page.grid(R.id.details_photo_layout).adapter!!.itemCount)
        assertEquals(1, page.grid(R.id.details_video_layout).adapter!!.itemCount)

        // Each click must wait in AppHost.run until the backend records the change, because the
        // likes text only updates after the reply; following moves it from 0 to 1, and the second
        // click brings it back to 0.
        val follow = binding<DetailsActivityBinding>(page).followButton
        follow.performClick()
        AppHost.run(until = { backend.home.follows(me.uid, host.uid) })
        assertTrue("1 likes · 0% answered" in page.texts())
        assertEquals("like", FirebaseAnalytics.getInstance(page).loggedEvents.last().first)
        follow.performClick()
        AppHost.run(until = { !backend.home.follows(me.uid, host.uid) })
        assertTrue("0 likes · 0% answered" in page.texts())

        // navigated also passes when ARouter only logged the path, so these two buttons pass
        // without their screens being in the build.
        binding<DetailsActivityBinding>(page).messageButton.performClick()
        assertTrue(navigated("/message/messageChat"))
        binding<DetailsActivityBinding>(page).callButton.performClick()
        assertTrue(navigated("/video/call"))
    }

    @Test
    fun withoutSubscriptionAPhotoOpensTheBlurredPreviewWhoseButtonOpensVip() {
        signIn(backend)
        val host = host(backend)
        val page = openDetails(backend, host)
        // Position 1 is the second photo, p2.jpg, because p1.jpg comes first in the seeded media.
        clickItem(page.grid(R.id.details_photo_layout), 1)
        val blur = AppHost.run(until = { it is FuYaPhotoBlurActivity })
        assertTrue(blur is FuYaPhotoBlurActivity)
        assertEquals(photoUrl(host.uid, "p2.jpg"), binding<PhotoBlurBinding>(blur).viewModel.title)
        binding<PhotoBlurBinding>(blur).rechargeButton.performClick()
        assertTrue(navigated("/recharge/vip"))
        // The back button closes the preview itself, without going through the system back.
        blur.findViewById<View>(R.id.backButton).performClick()
        assertTrue(blur.isFinishing)
    }

    @Test
    fun withSubscriptionPhotosOpenTheBrowserAndVideosThePlayer() {
        val me = signIn(backend)
        // Marks the account subscribed in two places, on the backend with an end one day
        // (86_400_000 ms) from now and in the local UserInfoStore, before the page is opened.
        backend.subscription(me.uid).apply { end = System.currentTimeMillis() + 86_400_000L; level = 1 }
        UserInfoStore.saveUserInfo(FuYaUserInfo().apply { uid = me.uid; subsInfo = FuYaSubsInfo().apply { isValid = true } })
        val host = host(backend)
        val page = openDetails(backend, host)
        clickItem(page.grid(R.id.details_photo_layout), 1)
        val browser = ShadowDialog.getLatestDialog() as Dialog
        // The browser dialog's content is a ViewPager2, and it must open on item 1, the photo that
        // was tapped.
        assertEquals(1, browser.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as ViewPager2 }.currentItem)
        browser.dismiss()

        clickItem(page.grid(R.id.details_video_layout), 0)
        val player = AppHost.run(until = { it is FuYaPlayVideoActivity })
        assertEquals(photoUrl(host.uid, "v1.mp4"), player.intent.getParcelableExtra<android.net.Uri>("videoPath").toString())
        // The video plays at once in a secure window, pauses with the page, and is released on back
        val video = player.findViewById<FuYaEmptyControlVideo>(R.id.video_play_view)
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.currentState)
        assertEquals(photoUrl(host.uid, "v1.mp4"), shadowOf(video.videoView).videoURIString)
        assertTrue(player.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // A tap on the playing view must not pause it.
        video.performClick()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.currentState)
        // Pausing and resuming the last activity controller drives the player's lifecycle; after
        // resume, back must bring the player to its normal state and finish the screen.
        AppHost.controllers.last().pause()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, video.currentState)
        AppHost.controllers.last().resume()
        player.onBackPressed()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, video.currentState)
        assertTrue(player.isFinishing)
    }

    @Test
    fun reportAndBlockFromTheToolbarSheet() {
        val me = signIn(backend)
        val host = host(backend)
        val page = openDetails(backend, host)
        // Opens the toolbar's option sheet; it is called again for the block step because the
        // sheet closes after each choice.
        fun more() = page.findViewById<View>(R.id.toolbar_right_icon).performClick()

        more()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option_report).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_report_submit).performClick()
        // The report is sent off the main thread, so the test waits for the thanks toast before it
        // reads the backend.
        AppHost.run(until = { ShadowToast.getTextOfLatestToast() == "Report sent, thank you" })
        val report = backend.details.reports.single()
        // The backend holds exactly one report, whose reporter is the signed-in user and whose
        // subject is the host, with code 100.
        assertEquals(listOf(me.uid, host.uid, 100), listOf(report.reporter, report.uid, report.code))
        assertEquals("3", report.type)
        // A report leaves the page open, while a confirmed block adds the host to BlackListManager
        // and finishes the page.
        assertFalse(page.isFinishing)

        more()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option_confirm).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_ok).performClick()
        assertTrue(BlackListManager.isBlackUser(host.uid))
        assertTrue(page.isFinishing)
    }

    @Test
    fun hostWithoutTagsOrMediaShowsNoSections() {
        signIn(backend)
        // addHost alone seeds no tags or media, unlike host().
        val host = backend.addHost("Bare")
        val page = openDetails(backend, host)
        awaitMain { "Bare" in page.texts() }
        // Runs 300 ms more after the name shows, so a late media reply would have had time to add
        // a section before the texts are read.
        AppHost.run(millis = 300)
        val texts = page.texts()
        assertFalse(texts.contains("Tags") || texts.contains("Photos") || texts.contains("Videos"))
    }

    @Test
    fun albumShowsTheGridOfItsModelWithoutAGate() {
        signIn(backend)
        val host = host(backend)
        openDetails(backend, host)
        // Opens the album route directly with the host's uid, with no subscription set for this
        // user.
        ARouter.getInstance().build("/details/details/Album").withInt("base_uid", host.uid).navigation()
        val album = AppHost.run(until = { it is FuYaAlbumActivity })
        val grid = album.findViewById<RecyclerView>(R.id.details_recycler_view)
        assertEquals(0, grid.adapter!!.itemCount)
        // Nothing in the app loads the album's media; loaded by hand, the photos show and open.
        ViewModelProvider(album as FuYaAlbumActivity)[DetailViewModel::class.java].loadMedia(host.uid)
        // After loadMedia the grid fills with the two photos, and a tap on the first opens a
        // dialog with no VIP gate in between.
        AppHost.run(until = { grid.adapter!!.itemCount == 2 })
        clickItem(grid, 0)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
