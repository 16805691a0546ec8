/*
 * Covers the settings page and the pages it and the mine tab lead to: complaints, about us, push
 * settings, relationship and age. Settings rows are found as children of the parent of the
 * mine_section_notify row: child 1 opens complaints and child 2 opens about us. Checks read the
 * fake backend's stored complaints and profile, request counts by key, and per-user MmkvStore keys
 * built from a prefix plus the uid.
 */
package mine

import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.event.UserInfoStore
import app.util.MmkvStore
import backend.mine
import backend.profile
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaAboutUsActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaAgeActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaComplaintsActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaPushSettingActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaRelationshipActivity
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.signIn
import java.time.Duration
import java.util.Calendar

/** Mi3 settings, Mi7 complaints, Mi8 about us, Mi9 push settings, relationship and age. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Counts report requests sent, whether or not the server kept them.
     */
    private fun reports() = backend.requests.count { it.key == "POST profile/report" }

    @Test
    fun settingsOpenComplaintsAboutAndPushSettings() {
        signIn(backend, "Sam")
        val settings = openSettings()
        // The settings page must carry the shared toolbar widget.
        assertTrue(settings.findViewById<android.view.View>(R.id.mine_toolbar) is FuYaIToolbar)
        val rows = settings.findViewById<android.view.ViewGroup>(R.id.mine_section_notify).parent as android.view.ViewGroup
        rows.getChildAt(1).performClick()
        awaitScreen<FuYaComplaintsActivity>()
        goBack()
        rows.getChildAt(2).performClick()
        awaitScreen<FuYaAboutUsActivity>()
        goBack()
        settings.findViewById<android.view.View>(R.id.mine_section_notify).performClick()
        awaitScreen<FuYaPushSettingActivity>()
    }

    private fun openComplaints(): FuYaComplaintsActivity {
        val rows = openSettings().findViewById<android.view.View>(R.id.mine_section_notify).parent as android.view.ViewGroup
        rows.getChildAt(1).performClick()
        return awaitScreen()
    }

    /**
     * Text without a type is stopped with a toast before any request, and the page stays open.
     * Checking the second type sends one report with the user as reporter, uid "0", type "3" and
     * the typed text; the page then closes with a success toast.
     */
    @Test
    fun complaintNeedsATypeAndSendsTheText() {
        val user = signIn(backend, "Cara")
        val screen = openComplaints()
        val submit = screen.findViewById<TextView>(R.id.mine_complaint_submit)
        screen.findViewById<EditText>(R.id.mine_complaint_content).setText("He was rude")
        submit.performClick()
        assertTrue(toastShown("Please choose a complaint type"))
        assertEquals(0, reports())
        assertFalse(screen.isFinishing)

        (screen.findViewById<RadioGroup>(R.id.mine_complaint_types).getChildAt(1) as RadioButton).isChecked = true
        submit.performClick()
        AppHost.run(until = { screen.isFinishing })
        val report = backend.mine.complaints.single()
        assertEquals(listOf(user.uid, "0", "3", "He was rude"), listOf(report.reporter, report.uid, report.type, report.content))
        assertTrue(toastShown("Successful"))
    }

    /**
     * With the first type and no text, the request still goes out and the page closes, but the
     * server stores no complaint.
     */
    @Test
    fun blankComplaintIsSentAndRefusedByTheServer() {
        signIn(backend, "Cleo")
        val screen = openComplaints()
        (screen.findViewById<RadioGroup>(R.id.mine_complaint_types).getChildAt(0) as RadioButton).isChecked = true
        screen.findViewById<TextView>(R.id.mine_complaint_submit).performClick()
        AppHost.run(until = { screen.isFinishing })
        assertEquals(1, reports())
        assertTrue(backend.mine.complaints.isEmpty())
    }

    private fun openAbout(): FuYaAboutUsActivity {
        openMineTab().mineBinding().manageLayout.performClick()
        return awaitScreen()
    }

    /**
     * Nine taps leave the uid label blank; the tenth shows the signed-in uid.
     */
    @Test
    fun aboutShowsTheVersionAndTenTapsShowTheUid() {
        val user = signIn(backend, "Abe")
        val about = openAbout()
        assertEquals("Version 1.0.0", about.findViewById<TextView>(R.id.mine_version_text).text.toString())
        val logo = about.findViewById<android.view.View>(R.id.mine_version_tap_area)
        val uid = about.findViewById<TextView>(R.id.mine_uid_text)
        repeat(9) { logo.performClick() }
        assertEquals("", uid.text.toString())
        logo.performClick()
        assertEquals(user.uid.toString(), uid.text.toString())
    }

    /**
     * Nine taps, then 5 s idled on the main looper, then nine more still show nothing, so the
     * first nine no longer count. The tenth tap of the new run reveals the uid.
     */
    @Test
    fun tapCountStartsAgainFiveSecondsAfterTheFirstTap() {
        val user = signIn(backend, "Bea")
        val about = openAbout()
        val logo = about.findViewById<android.view.View>(R.id.mine_version_tap_area)
        val uid = about.findViewById<TextView>(R.id.mine_uid_text)
        repeat(9) { logo.performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        repeat(9) { logo.performClick() }
        assertEquals("", uid.text.toString())
        logo.performClick()
        assertEquals(user.uid.toString(), uid.text.toString())
        // The reveal happens once: the tap area stops counting.
        assertFalse(logo.hasOnClickListeners())
    }

    /**
     * The notification switch starts on. One tap stores false under sp_push_enabled plus the uid,
     * and the read uses true as the default. The sound switch stays on.
     */
    @Test
    fun pushSettingsAreKeptForTheUser() {
        val user = signIn(backend, "Pia")
        openSettings().findViewById<android.view.View>(R.id.mine_section_notify).performClick()
        val push = awaitScreen<FuYaPushSettingActivity>()
        val notifications = push.findViewById<SwitchCompat>(R.id.mine_push_switch)
        assertTrue(notifications.isChecked)
        notifications.performClick()
        assertFalse(MmkvStore.getBooleanOrDefault("sp_push_enabled${user.uid}", true))
        assertTrue(push.findViewById<SwitchCompat>(R.id.mine_sound_switch).isChecked)
    }

    /**
     * The relationship page saves the chosen radio index, 2, under sp_relationship plus the uid
     * and closes right on the click, with no wait needed.
     */
    @Test
    fun relationshipAndAgeScreensSaveTheChoice() {
        val user = signIn(backend, "Rey")
        openMineTab().mineBinding()
        // Their callers (SettingViewModel's private actions) are bound nowhere: opened by route.
        ARouter.getInstance().build("/mine/relationship").navigation()
        val relationship = awaitScreen<FuYaRelationshipActivity>()
        (relationship.findViewById<RadioGroup>(R.id.mine_relationship_group).getChildAt(2) as RadioButton).performClick()
        assertTrue(relationship.isFinishing)
        assertEquals(2, MmkvStore.getInt("sp_relationship${user.uid}"))

        // Waits for the main screen to be on top again before the next route opens.
        AppHost.run(until = { it is FuYaMainActivity })
        ARouter.getInstance().build("/mine/setting_age").navigation()
        val age = awaitScreen<FuYaAgeActivity>()
        val picker = age.findViewById<NumberPicker>(R.id.mine_age_picker)
        // The picker opens at 18. Choosing 30 saves a birthday in the year this year minus 30, and
        // ageOf reads it back as 30.
        assertEquals(18, picker.value)
        picker.value = 30
        age.findViewById<TextView>(R.id.toolbar_right_text).performClick()
        AppHost.run(until = { age.isFinishing })
        val born = Calendar.getInstance().apply { timeInMillis = backend.profile(user.uid).birthday }
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, born.get(Calendar.YEAR))
        assertEquals(30, FuYaAgeActivity.ageOf(backend.profile(user.uid).birthday))

        // A stored birthday still to come this year gives the chosen age all the same.
        val later = Calendar.getInstance().apply { set(Calendar.MONTH, Calendar.DECEMBER); set(Calendar.DAY_OF_MONTH, 31); add(Calendar.YEAR, -40) }
        // December 31 forty years ago is written to both the server and the local record before
        // the page opens. Choosing 18 must still store a birthday that ageOf reads as 18.
        backend.profile(user.uid).birthday = later.timeInMillis
        UserInfoStore.getCurrentUser()!!.let { it.birthday = later.timeInMillis; UserInfoStore.saveUserInfo(it) }
        AppHost.run(until = { it is FuYaMainActivity })
        ARouter.getInstance().build("/mine/setting_age").navigation()
        val again = awaitScreen<FuYaAgeActivity>()
        again.findViewById<NumberPicker>(R.id.mine_age_picker).value = 18
        again.findViewById<TextView>(R.id.toolbar_right_text).performClick()
        AppHost.run(until = { again.isFinishing })
        assertEquals(18, FuYaAgeActivity.ageOf(backend.profile(user.uid).birthday))
    }
}
