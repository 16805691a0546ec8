/*
 * Drives the mine tab end to end against a fake backend held by BackendRule. Each test signs a
 * user in and seeds that user's wallet, subscription or profile on the backend before the tab
 * opens. It then reaches the tab through openMineTab and mineBinding and checks the bound views
 * and the user cached in UserInfoStore. The backend's request log, keyed like "GET acc/info", is
 * how tests wait for network work and count calls. backend.failures makes a given request answer
 * with an error status.
 */
package mine

import android.view.View
import app.event.UserInfoStore
import backend.LoginArea
import backend.mine
import backend.subscription
import backend.wallet
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaAboutUsActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaProfileActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaSettingActivity
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaDiamondsActivity
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaVipActivity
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
import testsupport.signIn

/** Mi1 the mine tab, Mi2 the do-not-disturb switch. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    /**
     * The rule gives each test its own backend; the backend property below reads it through the
     * rule on every access instead of keeping one instance.
     */
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * With 120 diamonds and no subscription seeded, the tab should show the count and the top-up
     * text but no VIP icon. The clicks then walk each entry point and come back before the next
     * one, since every click goes to the same binding on the main screen.
     */
    @Test
    fun mineTabShowsTheUserAndOpensItsPages() {
        val user = signIn(backend, "Alice")
        // Set before the tab opens, so the tab's first load of the wallet already carries the
        // value.
        backend.wallet(user.uid).remainDiamonds = 120
        val mine = openMineTab().mineBinding()
        // The goods come in their own reply, after the home list's images.
        AppHost.run(until = { mine.vipDialogText.text.toString() == "VIP 30 days" })
        assertEquals("Alice", mine.nicknameText.text.toString())
        assertEquals("ID: ${user.uid}", mine.idLabelText.text.toString())
        assertEquals("120", mine.diamondsText.text.toString())
        assertEquals(View.VISIBLE, mine.inpourText.visibility)
        assertEquals(View.GONE, mine.vipIcon.visibility)
        assertEquals("VIP 30 days", mine.vipDialogText.text.toString())
        // The shown uid must also be the one cached locally, not only the one in the view.
        assertEquals(user.uid, UserInfoStore.getCurrentUser()!!.uid)
        // The saved user is still the guest the bind path asks for.
        assertEquals(LoginArea.DEVICE, UserInfoStore.getCurrentUser()!!.loginSystem)

        mine.avatarImage.performClick()
        awaitScreen<FuYaProfileActivity>()
        // goBack finishes the opened screen and waits until another activity is on top, so the
        // next click lands on the main screen again.
        goBack()
        mine.renewLayout.performClick()
        awaitScreen<FuYaSettingActivity>()
        goBack()
        mine.manageLayout.performClick()
        awaitScreen<FuYaAboutUsActivity>()
        goBack()
        mine.diamondsView.performClick()
        awaitScreen<FuYaDiamondsActivity>()
        goBack()
        // The last page is left open; the host reset after the test takes it down.
        mine.vipDialogText.performClick()
        awaitScreen<FuYaVipActivity>()
    }

    /**
     * A subscription ending one day (86,400,000 ms) from now, together with a recorded top-up of
     * 50, must show the VIP icon and the subscription text and hide the top-up text.
     */
    @Test
    fun subscriberSeesTheVipState() {
        val user = signIn(backend, "Vera")
        backend.subscription(user.uid).end = System.currentTimeMillis() + 86_400_000
        backend.wallet(user.uid).totalInpour = 50
        val mine = openMineTab().mineBinding()
        assertEquals(View.VISIBLE, mine.vipIcon.visibility)
        assertEquals(View.VISIBLE, mine.subscriptionText.visibility)
        assertEquals(View.GONE, mine.inpourText.visibility)
    }

    /**
     * Checks three steps of the switch. Turning it on reaches both the server and the local
     * record. A later account reload keeps it on. A failed save leaves both at on.
     */
    @Test
    fun doNotDisturbIsSavedOnTheServerAndInTheUserRecord() {
        val user = signIn(backend, "Dana")
        val mine = openMineTab().mineBinding()
        assertFalse(mine.dndSwitch.isChecked)
        assertEquals(View.GONE, mine.noticeText.visibility)

        // The wait is on the local record; the server copy is checked right after, so both stores
        // are covered.
        mine.dndSwitch.performClick()
        AppHost.run(until = { UserInfoStore.getCurrentUser()!!.isDND })
        assertTrue(backend.mine.profileOf(user).isDND)
        assertEquals(View.VISIBLE, mine.noticeText.visibility)
        // The account the main screen reloads (e.g. after a purchase) keeps the switch.
        val reloads = backend.requests.count { it.key == "GET acc/info" }
        // A fresh presenter's refreshAccount is called directly, and the count of acc/info
        // requests taken before lets the wait notice its new request.
        presentation.MainPresenter().refreshAccount()
        AppHost.run(until = { backend.requests.count { it.key == "GET acc/info" } > reloads })
        // The extra 300 ms gives the reload's reply time to reach the user record before the
        // check.
        AppHost.run(millis = 300)
        assertTrue(UserInfoStore.getCurrentUser()!!.isDND)

        // From here every POST profile/dnd answers 500. The second tap's request is the second one
        // logged, and afterwards both the server and the local record must still say on.
        backend.failures["POST profile/dnd"] = 500
        mine.dndSwitch.performClick()
        AppHost.run(until = { backend.requests.count { it.key == "POST profile/dnd" } == 2 })
        AppHost.run(millis = 300)
        assertTrue(backend.mine.profileOf(user).isDND)
        assertTrue(UserInfoStore.getCurrentUser()!!.isDND)
    }
}
