/*
 * Exercises the profile screen and the pages it opens. Each test signs in, seeds fields on the
 * fake backend, and reaches the profile through the mine tab's avatar. Views are read through each
 * screen's data binding. Saves are checked in up to three places: the backend's stored profile or
 * files, the user object returned by signIn, and the user cached in UserInfoStore. Dialogs are
 * taken from ShadowDialog.getLatestDialog right after the click that opens them. backend.failures
 * and backend.mine flags make the server refuse a step.
 */
package mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.event.UserInfoStore
import app.ui.profile.GenderSelectBindingImpl
import app.ui.profile.UserProfileBindingImpl
import app.util2.formatDate
import app.util2.maskDigits
import backend.MineArea
import backend.mine
import backend.profile
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaIntroductionActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaMineSettingSexActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaNicknameActivity
import com.dalvotix.`fun`.modulefuyamine.ui.FuYaProfileActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.signIn
import ni.IntroductionAdapter
import ui.DateSelectDialog
import java.io.File
import java.util.Calendar

/** Mi4 profile (avatar, birthday), Mi5 gender, Mi6 introduction, Mi9 nickname. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Goes in through the tab's avatar image, the same entry a user taps.
     */
    private fun openProfile(): FuYaProfileActivity {
        openMineTab().mineBinding().avatarImage.performClick()
        return awaitScreen()
    }

    @Test
    fun profileShowsTheUserAndSavesTheBirthdayPickedUpToToday() {
        val user = signIn(backend, "Ann")
        backend.profile(user.uid).gender = 1
        backend.mine.profileOf(user).intro = "Hi there"
        val profile = openProfile()
        val binding = profile.screenBinding<UserProfileBindingImpl>()
        assertEquals("Ann", binding.nicknameValue.text.toString())
        assertEquals("Male", binding.genderValue.text.toString())
        assertEquals("Hi there", binding.introValue.text.toString())

        // The birthday row opens a DateSelectDialog whose maxDate must lie within the minute
        // before now, so no day after today can be picked.
        profile.findViewById<View>(R.id.mine_birthday_row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DateSelectDialog
        assertTrue(System.currentTimeMillis() - dialog.datePicker.maxDate in 0..60_000)
        // Calendar months count from 0, so month 4 is May. The saved value is read back through
        // Calendar with the same numbering and must give 1990, 4, 17.
        dialog.datePicker.updateDate(1990, 4, 17)
        dialog.window!!.decorView.withText("Confirm")!!.performClick()
        // A birthday of 0 means none is saved yet, so the wait ends once the server holds a value.
        AppHost.run(until = { backend.profile(user.uid).birthday != 0L })
        val born = Calendar.getInstance().apply { timeInMillis = backend.profile(user.uid).birthday }
        assertEquals(listOf(1990, 4, 17), listOf(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH)))
        // The expected label is the saved value run through formatDate, so the check does not
        // hard-code a display format. The screen shows that label in signatureValue.
        val shown = backend.profile(user.uid).birthday.formatDate()
        AppHost.run(until = { binding.signatureValue.text.toString() == shown })
        assertEquals(shown, binding.signatureValue.text.toString())
    }

    /**
     * The album option opens the picture library's transparent activity, which starts a gallery
     * pick for a result. The test answers that request with a 40×30 PNG written to the cache dir.
     */
    @Test
    fun avatarIsPickedCroppedUploadedAndSaved() {
        val user = signIn(backend, "Pat")
        AppHost.grantPermissions()
        val profile = openProfile()
        profile.screenBinding<UserProfileBindingImpl>().avatarImage.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_album).performClick()
        // The picker asks the system gallery for a picture; the user picks one.
        val picker = awaitScreen<PictureSelectorTransparentActivity>()
        val request = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "me.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The URI comes from FileProvider under that authority, so the picker reads the file as it
        // would a gallery result.
        val uri = FileProvider.getUriForFile(picker, "com.dalvotix.fun.ceri.luckProvider", photo)
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))

        // Cropping and upload run before the save, hence the 10 s limit. A non-empty portrait in
        // the local record marks the end.
        AppHost.run(millis = 10_000, until = { UserInfoStore.getCurrentUser()!!.portrait.isNotEmpty() })
        // Exactly one file must be stored, under the user's media folder, and its URL must be the
        // portrait both on the server side and locally.
        val stored = backend.mine.files.keys.single()
        assertTrue(stored, stored.startsWith("users/${user.uid}/media/"))
        assertEquals(MineArea.fileUrl(backend, stored), user.portrait)
        assertEquals(user.portrait, UserInfoStore.getCurrentUser()!!.portrait)
    }

    /**
     * With uploadsOpen false the server grants no upload key. prepareAliyunUpload is called
     * directly with a 3-byte file. After the key request plus 300 ms, neither an upload nor a
     * profile update may have been sent.
     */
    @Test
    fun noUploadWhenTheServerGrantsNone() {
        signIn(backend, "Nia")
        backend.mine.uploadsOpen = false
        val profile = openProfile()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        profile.prepareAliyunUpload(photo.path)
        AppHost.run(until = { backend.requests.any { it.key == "GET profile/upload-key" } })
        AppHost.run(millis = 300)
        assertFalse(backend.requests.any { it.key == "POST upload" || it.key == "POST profile/update" })
    }

    /**
     * With no gender seeded, the female button starts checked. A tap on contentLayout saves gender
     * 1, which the first test shows is labelled Male, and closes the page.
     */
    @Test
    fun genderIsSavedAndTheScreenCloses() {
        val user = signIn(backend, "Gil")
        val profile = openProfile()
        profile.screenBinding<UserProfileBindingImpl>().genderRow.performClick()
        val screen = awaitScreen<FuYaMineSettingSexActivity>()
        val gender = screen.screenBinding<GenderSelectBindingImpl>()
        assertTrue(gender.femaleButton.isChecked)
        assertFalse(gender.maleButton.isChecked)
        gender.contentLayout.performClick()
        AppHost.run(until = { screen.isFinishing })
        assertEquals(1, backend.profile(user.uid).gender)
        assertEquals(1, UserInfoStore.getCurrentUser()!!.gender)
        // The profile must be on top again and show the new value without being reopened.
        awaitScreen<FuYaProfileActivity>()
        assertEquals("Male", profile.screenBinding<UserProfileBindingImpl>().genderValue.text.toString())
    }

    /**
     * The list holds five items once loaded. Position 0 is the user's own text in an edit field.
     * Tapping position 2 fills that field with backend.mine.suggestions[0], so the first
     * suggestion sits at adapter position 2.
     */
    @Test
    fun introductionOffersSuggestionsAndSavesWithDigitsMasked() {
        val user = signIn(backend, "Ida")
        backend.mine.profileOf(user).intro = "Hello"
        openProfile().screenBinding<UserProfileBindingImpl>().levelRow.performClick()
        val screen = awaitScreen<FuYaIntroductionActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.mine_introduction_list)
        AppHost.run(until = { list.adapter!!.itemCount == 5 && list.childCount > 0 })
        // A local function, so each call reads the holder bound at position 0 at that moment
        // instead of one captured earlier.
        fun own() = (list.findViewHolderForAdapterPosition(0) as IntroductionAdapter.Holder).binding.introEdit
        assertEquals("Hello", own().text.toString())
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        AppHost.run(until = { own().text.toString() == backend.mine.suggestions[0].text })

        // Each digit becomes one asterisk while spaces stay, so "0123 456" is saved as "**** ***".
        // Both the local record and the server must receive the masked text.
        own().setText("Call me at 0123 456")
        screen.findViewById<TextView>(R.id.toolbar_right_text).performClick()
        AppHost.run(until = { UserInfoStore.getCurrentUser()!!.intro == "Call me at **** ***" })
        assertEquals("Call me at **** ***", backend.mine.profileOf(user).intro)
        assertTrue(toastShown("Successful"))
    }

    /**
     * With the save request failing, the loading dialog raised by the tap must be dismissed, and
     * the page must stay open.
     */
    @Test
    fun aFailedIntroductionSaveTakesTheLoadingDialogAway() {
        val user = signIn(backend, "Ivy")
        backend.mine.profileOf(user).intro = "Hello"
        openProfile().screenBinding<UserProfileBindingImpl>().levelRow.performClick()
        val screen = awaitScreen<FuYaIntroductionActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.mine_introduction_list)
        AppHost.run(until = { list.adapter!!.itemCount == 5 && list.childCount > 0 })
        backend.failures["POST user/introduction"] = 500
        screen.findViewById<TextView>(R.id.toolbar_right_text).performClick()
        // Read right after the tap, while the request is pending, so the latest dialog is the
        // loading one.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        AppHost.run(until = { !loading.isShowing })
        assertFalse(loading.isShowing)
        assertFalse(screen.isFinishing)
    }

    /**
     * Every digit is replaced by exactly one asterisk and other characters are kept, so the length
     * never changes. For example, "a12b345" becomes "a**b***", and an empty string stays empty.
     */
    @Test
    fun maskDigitsKeepsTheLength() {
        assertEquals("a**b***", "a12b345".maskDigits())
        assertEquals("no digits", "no digits".maskDigits())
        assertEquals("****", "2024".maskDigits())
        assertEquals("", "".maskDigits())
    }

    /**
     * Here the binding's avatarRow opens the nickname page. A nickname of only spaces is refused
     * with a toast before any update request. A real one is sent, closes the page, and updates
     * both the signed-in user and the local record.
     */
    @Test
    fun nicknameIsSavedAndABlankOneIsNotSent() {
        val user = signIn(backend, "Ned")
        openProfile().screenBinding<UserProfileBindingImpl>().avatarRow.performClick()
        val screen = awaitScreen<FuYaNicknameActivity>()
        val edit = screen.findViewById<EditText>(R.id.mine_nickname_edit)
        assertEquals("Ned", edit.text.toString())
        val save = screen.findViewById<TextView>(R.id.toolbar_right_text)
        edit.setText("  ")
        save.performClick()
        assertTrue(toastShown("Please enter a nickname"))
        assertFalse(backend.requests.any { it.key == "POST profile/update" })
        edit.setText("Neddy")
        save.performClick()
        AppHost.run(until = { screen.isFinishing })
        assertEquals("Neddy", user.nickname)
        assertEquals("Neddy", UserInfoStore.getCurrentUser()!!.nickname)
        assertNotNull(awaitScreen<FuYaProfileActivity>())
    }
}
