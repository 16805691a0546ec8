/*
 * Drives the app's login flow against the backend from BackendRule. It covers splash to login,
 * guest, Facebook, Google and account sign-in, field checks, failures, the guide dialog and legal
 * links, guest binding, and the save and clear rules of SessionStore and AuthSessionImpl. route
 * puts a plain Activity into ARouter's route table for paths that may lack a screen, so that
 * awaitStarted and assertOpens can compare the next started intent with it. After a sign-in,
 * assertSessionOf checks that every stored session value matches the backend for one uid. Most
 * tests wait with awaitMain or AppHost.run before asserting, and tearDown resets AppHost.
 */
package login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.auth.AuthSessionImpl
import androidx.lifecycle.ViewModelProvider
import app.event.UserInfoStore
import app.login2.LoginViewModel
import app.provider.ServiceRegistry
import app.session.SessionStore
import app.util.MmkvStore
import app.util.TokenCipher
import backend.LoginArea
import backend.config
import backend.logins
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaLoginResultModel
import com.dalvotix.`fun`.modulefuyalogin.ui.FuYaLoginActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain
import testsupport.signIn

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Read on each use, so it follows the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** App start without a session: splash, then the login screen. */
    private fun openLogin(): FuYaLoginActivity {
        AppHost.grantPermissions()
        AppHost.launch()
        // Launches as a user who granted the permissions and waits until the login screen is on
        // top, then returns it.
        return AppHost.run(until = { it is FuYaLoginActivity }) as FuYaLoginActivity
    }

    /**
     * Other screens (/main/main, /web/web) may not be in the build yet: their paths then
     * lead to a bare activity, so that the navigation the app asks for can be seen.
     */
    private fun route(path: String): String {
        // Reads ARouter's private static routes map by reflection; getOrPut leaves an existing
        // route alone, adds Activity only for a missing path, and returns the class name either
        // way.
        val field = LogisticsCenter::class.java.getDeclaredField("routes").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val routes = field.get(null) as MutableMap<String, Class<*>>
        return routes.getOrPut(path) { Activity::class.java }.name
    }

    /** The next activity the app starts (sign-in intents without a class are passed over). */
    private fun awaitStarted(): Intent {
        var started: Intent? = null
        awaitMain {
            // Drains the started-activity queue until it finds an intent with a component; intents
            // without one are consumed and lost, and an empty queue gives null, so the block
            // reports false and is tried again.
            started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }
            started != null
        }
        return started!!
    }

    /**
     * Fails unless the next started activity is the class registered for the path, which is
     * Activity when route added it.
     */
    private fun assertOpens(path: String): Intent = awaitStarted().also { assertEquals(route(path), it.component!!.className) }

    /**
     * Requests are matched on their method-and-path key, such as POST service/account/login.
     */
    private fun requests(key: String) = backend.requests.filter { it.key == key }

    private fun assertSessionOf(uid: Int) {
        // All five stored values must point to the same uid: the session token in the backend's
        // sessions, the user ID, the RTM and IM tokens in the backend's token maps, and the
        // nickname from the backend's user record.
        assertEquals(uid, backend.state.sessions[MmkvStore.getString("sp_token")])
        assertEquals(uid, MmkvStore.getInt("my_user_id"))
        assertEquals(uid, backend.logins.rtmTokens[MmkvStore.getString("sp_RTM_token")])
        assertEquals(uid, backend.logins.imTokens[MmkvStore.getString("sp_rongyun_token")])
        assertEquals(backend.state.users[uid]!!.nickname, MmkvStore.getString("nick_name"))
        assertTrue(ServiceRegistry.instance.sessionProvider!!.isRunning())
    }

    /**
     * Both overloads click by view id: one searches an activity, the other a dialog's view tree.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    @Test
    fun splashWithoutSessionStartsLoginScreen() {
        AppHost.grantPermissions()
        AppHost.launch()
        // Without a session the splash starts the login screen directly, and the provider is an
        // AuthSessionImpl that reports not running.
        val intent = awaitStarted()
        assertEquals(FuYaLoginActivity::class.java.name, intent.component!!.className)
        assertTrue(ServiceRegistry.instance.sessionProvider is AuthSessionImpl)
        assertFalse(ServiceRegistry.instance.sessionProvider!!.isRunning())
    }

    @Test
    fun signedInSessionProviderReportsRunning() {
        // Routed before launch, because with a stored session the launch opens /main/main itself.
        route("/main/main")
        val user = signIn(backend)
        AppHost.grantPermissions()
        AppHost.launch()
        val provider = ServiceRegistry.instance.sessionProvider!!
        assertTrue(provider is AuthSessionImpl)
        assertTrue(provider.isRunning())
        assertSessionOf(user.uid)
        assertOpens("/main/main")
        // stop turns the same provider instance to not running.
        provider.stop()
        assertFalse(provider.isRunning())
    }

    @Test
    fun guestLoginMakesTheDeviceAccountAndOpensMain() {
        val login = openLogin()
        route("/main/main")
        click(login, R.id.login_guest)
        click(login, R.id.login_guest) // within 500 ms: dropped
        assertOpens("/main/main")
        // Only one register request came from the two quick taps.
        assertEquals(1, requests("POST service/account/register").size)
        // The guest account is the backend's only account, marked with the device login area.
        val account = backend.logins.accounts.values.single()
        assertEquals(LoginArea.DEVICE, account.loginSystem)
        assertSessionOf(account.user.uid)
        // A new guest account sets the creation time.
        assertTrue(MmkvStore.getLong("sp_new_create_time") > 0)

        Thread.sleep(550) // past the interval, the same device gets the same account
        click(login, R.id.login_guest)
        // The repeated register request returns the same device account, so the account count
        // stays at 1 and the session belongs to the same uid.
        awaitMain { requests("POST service/account/register").size == 2 }
        assertOpens("/main/main")
        assertEquals(1, backend.logins.accounts.size)
        assertSessionOf(account.user.uid)
    }

    @Test
    fun facebookLoginSavesTheSession() {
        val login = openLogin()
        route("/main/main")
        click(login, R.id.login_facebook)
        assertOpens("/main/main")
        val request = requests("POST service/account/login").single()
        // The login request names the provider in type and carries a non-empty firebaseToken.
        assertEquals("facebook", request.param("type"))
        assertTrue(request.param("firebaseToken")!!.isNotEmpty())
        val account = backend.logins.accounts.values.single()
        assertEquals(LoginArea.FACEBOOK, account.loginSystem)
        assertEquals("Facebook User", account.user.nickname)
        assertSessionOf(account.user.uid)
    }

    /** Plays the Google sign-in screen: it answers with the account its intent carries. */
    private fun signInWithGoogle(login: FuYaLoginActivity): Intent {
        click(login, R.id.login_google)
        val signIn = shadowOf(login).nextStartedActivityForResult
        // receiveResult passes RESULT_OK with that same intent back to the activity as its result
        // data.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent)
        return signIn.intent
    }

    @Test
    fun googleLoginSendsTheHashedIdTokenAndSavesTheSession() {
        val login = openLogin()
        route("/main/main")
        val signIn = signInWithGoogle(login)
        assertOpens("/main/main")
        val request = requests("POST service/account/register").single()
        val idToken = signIn.getStringExtra("idToken")!!
        // The token parameter is TokenCipher.encrypt of the first 32 characters of the idToken,
        // upper-cased.
        assertEquals(TokenCipher.encrypt(idToken.substring(0, 32)).uppercase(), request.param("token"))
        // The platform value is compared exactly as the app sends it.
        assertEquals("googlepuls", request.param("platform"))
        val account = backend.logins.accounts.values.single()
        assertEquals(LoginArea.GOOGLE, account.loginSystem)
        assertEquals("Google User", account.user.nickname)
        assertSessionOf(account.user.uid)
    }

    @Test
    fun cancelledGoogleSignInSendsNothing() {
        val login = openLogin()
        click(login, R.id.login_google)
        val signIn = shadowOf(login).nextStartedActivityForResult
        // A cancel with no data ends in a toast with code 12501 and no register request.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        awaitMain { ShadowToast.getTextOfLatestToast() == "login :12501" }
        assertTrue(requests("POST service/account/register").isEmpty())
    }

    private fun openAccountDialog(login: FuYaLoginActivity): View {
        click(login, R.id.login_account)
        // Returns the dialog's root view, found through the login panel, so both the login and
        // register panels can be searched from it.
        return ShadowDialog.getLatestDialog().findViewById<View>(R.id.login_panel).rootView
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun accountRegisterThenLogin() {
        // Sets the configured number that the WhatsApp button puts into the link asserted at the
        // end.
        backend.config.whatsapp = "6281200000000"
        val login = openLogin()
        route("/main/main")
        val dialog = openAccountDialog(login)
        click(dialog, R.id.login_to_register_button)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.register_panel).visibility)
        dialog.type(R.id.register_account_input, "alice2024")
        dialog.type(R.id.register_password_input, "secret1")
        dialog.type(R.id.register_confirm_input, "secret1")
        click(dialog, R.id.register_confirm_button)
        // After registering, the dialog switches back to the login panel with the new account
        // filled in, but no session is saved yet.
        awaitMain { dialog.findViewById<View>(R.id.login_panel).visibility == View.VISIBLE }
        assertEquals("alice2024", dialog.findViewById<EditText>(R.id.login_account_input).text.toString())
        assertEquals("", MmkvStore.getString("sp_token"))

        click(dialog, R.id.login_confirm_button)
        assertOpens("/main/main")
        val account = backend.logins.accounts.values.single()
        assertEquals(LoginArea.ACCOUNT, account.loginSystem)
        // Two login requests are expected in order, with loginType 0 and then 1.
        assertEquals(listOf("0", "1"), requests("POST service/account/login").map { it.param("loginType") })
        assertSessionOf(account.user.uid)

        click(dialog, R.id.login_whatsapp_button)
        val whatsApp = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsApp.action)
        // The link ends with an empty text query after the configured number.
        assertEquals("https://wa.me/6281200000000?text=", whatsApp.dataString)
    }

    @Test
    fun accountFieldChecksShowTheirMessages() {
        val dialog = openAccountDialog(openLogin())
        // Each check types only the fields it is given, keeping earlier values, and expects the
        // toast of the first rule that still fails.
        fun check(button: Int, expected: Int, vararg fields: Pair<Int, String>) {
            fields.forEach { dialog.type(it.first, it.second) }
            click(dialog, button)
            assertEquals(app.getString(expected), ShadowToast.getTextOfLatestToast())
        }
        val acc = R.id.register_account_input
        val pw = R.id.register_password_input
        val conf = R.id.register_confirm_input
        val reg = R.id.register_confirm_button
        // Ranges shown by these cases: an account of 5 or 22 characters is refused and one of 21
        // passes; a password of 5 characters is refused and one of 6 passes; the confirmation must
        // equal the password.
        check(reg, R.string.login_register_account_empty, acc to "", pw to "", conf to "")
        check(reg, R.string.login_register_account_length, acc to "abcde")
        check(reg, R.string.login_register_account_length, acc to "a".repeat(22))
        check(reg, R.string.login_register_password_empty, acc to "a".repeat(21))
        check(reg, R.string.login_register_password_short, pw to "12345")
        check(reg, R.string.login_register_confirm_empty, pw to "123456")
        check(reg, R.string.login_register_mismatch, conf to "123457")
        val lacc = R.id.login_account_input
        val lpw = R.id.login_password_input
        val ok = R.id.login_confirm_button
        // On the login panel, an account of 5 characters is refused, 6 passes, and the same
        // password rule applies.
        check(ok, R.string.login_account_empty, lacc to "", lpw to "")
        check(ok, R.string.login_account_length, lacc to "abcde")
        check(ok, R.string.login_password_empty, lacc to "abcdef")
        check(ok, R.string.login_password_short, lpw to "12345")
        // None of the refused inputs reached any service/account path.
        assertTrue(backend.requests.none { it.path.startsWith("service/account") })
    }

    @Test
    fun wrongPasswordAndTakenAccountAreRefused() {
        // An existing account that both the wrong-password login and the repeated registration run
        // into.
        val taken = LoginArea.create(backend, "account:bobby01", LoginArea.ACCOUNT, "bobby01", "", "right1")
        val dialog = openAccountDialog(openLogin())
        dialog.type(R.id.login_account_input, "bobby01")
        dialog.type(R.id.login_password_input, "wrong1")
        click(dialog, R.id.login_confirm_button)
        awaitMain { ShadowToast.getTextOfLatestToast() == "Wrong account or password" }
        click(dialog, R.id.login_to_register_button)
        dialog.type(R.id.register_account_input, "bobby01")
        dialog.type(R.id.register_password_input, "other1")
        dialog.type(R.id.register_confirm_input, "other1")
        click(dialog, R.id.register_confirm_button)
        awaitMain { ShadowToast.getTextOfLatestToast() == "This account already exists" }
        assertEquals("", MmkvStore.getString("sp_token"))
        // The existing account remains the only one, unchanged.
        assertEquals(listOf(taken), backend.logins.accounts.values.toList())
    }

    @Test
    fun failedGuestLoginKeepsTheScreenWithoutSession() {
        // The backend answers the register request with status 503.
        backend.failures["POST service/account/register"] = 503
        val login = openLogin()
        click(login, R.id.login_guest)
        val viewModel = ViewModelProvider(login).get(LoginViewModel::class.java)
        // Waits for the request and for the loading flag to turn false, so the asserts run after
        // the failure has been handled.
        awaitMain { requests("POST service/account/register").isNotEmpty() && viewModel.loadingLiveData.value == false }
        assertEquals("", MmkvStore.getString("sp_token"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun guideDialogOnceAndLegalPagesOpenTheWebScreen() {
        val login = openLogin()
        route("/web/web")
        // Opening the login screen has already stored the flag as false, so the guide shows only
        // this once.
        assertFalse(MmkvStore.getBooleanOrDefault("sp_show_tip_login", true))
        val guide: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        guide.findViewById<View>(R.id.tv_policy).performClick()
        // The privacy link in the guide opens the web route while the dialog stays open; only
        // okBtn closes it.
        assertEquals(PRIVACY, assertOpens("/web/web").getStringExtra("web_url"))
        assertTrue(guide.isShowing)
        guide.findViewById<View>(R.id.okBtn).performClick()
        assertFalse(guide.isShowing)

        val policy = login.findViewById<TextView>(R.id.tv_policy).text as Spanned
        val spans = policy.getSpans(0, policy.length, ClickableSpan::class.java)
        // The policy text holds two ClickableSpans, privacy then terms, and each opens the web
        // route with its own URL.
        assertEquals(listOf("Privacy Policy", "Terms of Service"),
            spans.map { policy.subSequence(policy.getSpanStart(it), policy.getSpanEnd(it)).toString() })
        spans[0].onClick(login.findViewById(R.id.tv_policy))
        assertEquals(PRIVACY, assertOpens("/web/web").getStringExtra("web_url"))
        spans[1].onClick(login.findViewById(R.id.tv_policy))
        assertEquals(TERMS, assertOpens("/web/web").getStringExtra("web_url"))
        assertEquals("v 1.0.0", login.findViewById<TextView>(R.id.login_version).text.toString())

        // Resetting and opening the login screen again shows no guide, because the stored flag is
        // now false.
        AppHost.reset()
        ShadowDialog.reset()
        AppHost.start(Intent(app, FuYaLoginActivity::class.java))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun guestBindsFacebookAndTheScreenCloses() {
        val login = openLogin()
        route("/main/main")
        click(login, R.id.login_guest)
        assertOpens("/main/main")
        val uid = MmkvStore.getInt("my_user_id")
        // The main screen keeps the signed-in user's info; here as it would.
        UserInfoStore.saveUserInfo(FuYaUserInfo().apply { this.uid = uid; loginSystem = LoginArea.DEVICE })
        var bound = 0
        // Counts visiter_bind_success events; exactly one is expected.
        LiveEventBus.get<Int>("visiter_bind_success").observeForever { bound++ }

        ARouter.getInstance().build("/login/login").navigation()
        // Waits for a login activity other than the first one.
        val bind = AppHost.run(until = { it is FuYaLoginActivity && it !== login }) as FuYaLoginActivity
        click(bind, R.id.login_facebook)
        awaitMain { bind.isFinishing }
        assertEquals(1, bound)
        // After binding, the stored user's loginSystem is 3, while the uid and a valid backend
        // session stay the same.
        assertEquals(3, UserInfoStore.getCurrentUser()!!.loginSystem)
        val account = backend.logins.accounts.values.single()
        assertEquals(LoginArea.FACEBOOK, account.loginSystem)
        assertEquals(uid, MmkvStore.getInt("my_user_id"))
        assertNotNull(backend.state.sessions[MmkvStore.getString("sp_token")])
    }

    @Test
    fun sessionSaveAndClearRules() {
        val model = FuYaLoginResultModel().apply { appkey = "k"; uid = 7; newCreated = true }
        SessionStore.save(model)
        // Null fields in the model are stored as the string null, not as an empty string.
        assertEquals("null", MmkvStore.getString("nick_name"))
        assertEquals("null", MmkvStore.getString("sp_rongyun_token"))
        val created = MmkvStore.getLong("sp_new_create_time")
        assertTrue(created > 0)
        Thread.sleep(5)
        SessionStore.save(model)
        // A second save keeps the first creation time, even with newCreated still true.
        assertEquals(created, MmkvStore.getLong("sp_new_create_time"))
        // A new AuthSessionImpl instance reports running, so the state it reads is the stored one.
        assertTrue(AuthSessionImpl().isRunning())

        AuthSessionImpl().stop()
        assertFalse(AuthSessionImpl().isRunning())
        // stop clears the user ID and the RTM token but keeps the creation time.
        assertEquals(0, MmkvStore.getInt("my_user_id"))
        assertEquals("", MmkvStore.getString("sp_RTM_token"))
        assertEquals(created, MmkvStore.getLong("sp_new_create_time"))
    }

    private companion object {
        const val PRIVACY = "https://www.site.example/pages/Privacy_Policy.html"
        const val TERMS = "https://www.site.example/pages/terms_and_conditions.html"
    }
}
