/*
 * Runs a login screen that offers Facebook and Google sign-in and hands the resulting token or
 * account data to LoginViewModel. initView builds both sign-in clients, the clickable policy text
 * and a first-run guide dialog. Signal LiveData from the view model then tell the activity which
 * sign-in to start. Results return through the Facebook callback or onActivityResult. A login
 * result is saved to SessionStore and routes to the main screen, while counterData tags the
 * current user's login system and closes the screen; on destroy, both sign-in sessions are ended.
 */
package com.dalvotix.`fun`.modulefuyalogin.ui

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyalogin.BR
import com.dalvotix.`fun`.modulefuyalogin.R
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaGoogleLoginModel
import app.event.UserInfoStore
import app.core.AppVersionHelper
import core.makeStatusBarTransparent
import app.session.SessionStore
import app.util.MmkvStore
import app.util.TokenCipher
import app.util2.toastActivityMessage
import app.ui.ActivityStack
import app.ui.BindingState as ViewModelConfig
import app.listener.ViewFilter
import app.dialog.CommonDialog
import app.login2.LoginViewModel
import app.locale.LocaleHelper as LanguageHelper
import java.util.Locale

@Route(path = "/login/login")
class FuYaLoginActivity : FuYaBaseActivity<LoginViewModel>(){
    private val TAG = "LoginActivity"
    /**
     * onActivityResult compares against this code to tell Google sign-in results apart from
     * Facebook ones.
     */
    private val requestCodeGoogleSignIn = 1001
    /**
     * Stays null until initGoogleLogin runs from initView; startGoogleSignIn and signOutGoogle
     * both read it.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Created in initFacebookLogin; onActivityResult forwards every non-Google result here so the
     * registered FacebookCallback can fire.
     */
    private var facebookCallbackManager: CallbackManager? = null
    override fun createViewModelConfig(): ViewModelConfig<LoginViewModel> {
        return ViewModelConfig(getViewModelOf(LoginViewModel::class.java))
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getVariableId(): Int {
        return BR.viewModel
    }

    /**
     * Sets up both sign-in clients, the policy text and the guide dialog, then asks ActivityStack
     * to finish the other activities and starts the rotate animation on the halo image.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        makeStatusBarTransparent(this)
        initFacebookLogin()
        initGoogleLogin()
        setupPrivacyText()
        showTipDialog()
        // With a version name of 2.3.1 the title becomes "v 2.3.1".
        viewModel?.loginData?.titleData?.value = "v ${AppVersionHelper.getVersionName(this)}"
        ActivityStack.getInstance()
            .finishOthers(this)
        val imageView = findViewById<ImageView>(R.id.login_Purplehalo)
        imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_rotate))
    }

    fun initFacebookLogin() {
        facebookCallbackManager = CallbackManager.Factory.create()
        // The callback is registered on the shared LoginManager and only runs once
        // onActivityResult passes Facebook results to facebookCallbackManager.
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    "token: ${loginResult.accessToken.token}"
                    val token = loginResult.accessToken.token
                    // Only the raw access token string is passed on to the view model.
                    viewModel?.loginWithAccessToken(token)
                }

                override fun onCancel() {
                    toastActivityMessage("fb login cancel")
                }

                override fun onError(exception: FacebookException) {
                    toastActivityMessage("fb login error : ${exception.message}")
                }
            })
    }

    fun initGoogleLogin() {
        // The FCM token arrives asynchronously. A failed fetch is logged and leaves sessionKey
        // unchanged, and a null result stores an empty string.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }
                // 获取 FCM token
                viewModel?.sessionKey = (task.result?:"")
                "firebase token = ${viewModel?.sessionKey}"
            })
        // Asks for an ID token for the server client id in resources, plus the email, so the
        // account in handleGoogleSignInResult carries idToken.
        val googleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_serverId))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)
    }

    /**
     * Joins four strings: privacyText, then fixedText under PrivacyPolicySpan, then termsText,
     * then clickText under TermsSpan. If privacyText has 10 chars and fixedText has 14, the
     * privacy span covers 10 to 24. The terms span always covers the last clickText.length chars.
     */
    fun setupPrivacyText() {
        val builder = SpannableStringBuilder()
        val clickText = getString(R.string.fuya_login_text_agreement)
        val fixedText = getString(R.string.fuya_login_text_privacy)
        val privacyText = getString(R.string.fuya_login_text_1)
        val termsText = getString(R.string.fuya_login_text_2)

        builder.append(privacyText)
        builder.append(fixedText)
        builder.setSpan(
            PrivacyPolicySpan(),
            privacyText.length,
            privacyText.length + fixedText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.append(termsText)
        builder.append(clickText)
        builder.setSpan(
            TermsSpan(),
            builder.length - clickText.length,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the ClickableSpans on tv_policy would not react to taps. The
        // text itself goes out through spannableData rather than being set on the view here.
        findViewById<TextView>(R.id.tv_policy).movementMethod = LinkMovementMethod.getInstance()
        viewModel?.loginData?.spannableData?.value = builder
        // Locale.US.language is "en", so iv_modify shows for any English locale, not only the US
        // one.
        if (LanguageHelper.getCurrentLocale(this).language == Locale.US.language) {
            findViewById<ImageView>(R.id.iv_modify).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_modify).visibility = View.GONE
        }
    }

    /**
     * Both spans open the /web/web route and pass a fixed page address as web_url.
     */
    class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            ARouter.getInstance().build("/web/web")
                .withString("web_url", "https://www.site.example/pages/Privacy_Policy.html")
                .navigation()
        }
    }

    class TermsSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            ARouter.getInstance().build("/web/web")
                .withString("web_url", "https://www.site.example/pages/terms_and_conditions.html")
                .navigation()
        }
    }

    /**
     * Used on tv_policy in the guide dialog to open the privacy page. It returns false, while
     * BlockingFilter returns true for okBtn.
     */
    class PrivacyPolicyFilter : ViewFilter {
        override fun accept(view: View): Boolean {
            // 点击隐私协议时的处理逻辑
            ARouter.getInstance().build("/web/web")
                .withString("web_url", "https://www.site.example/pages/Privacy_Policy.html")
                .navigation()
            return false
        }
    }

    class BlockingFilter : ViewFilter {
        override fun accept(view: View): Boolean {
            return true
        }
    }

    /**
     * Google results are handled here and return early, skipping both the Facebook manager and
     * super. All other request codes reach the Facebook callback manager first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeGoogleSignIn) {
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data))
            return
        }
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs on every destroy, including the finish() in the counterData observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        signOutGoogle()
        clearFacebookSession()
    }

    /**
     * Logs out only a token that is present and not expired. Exceptions are printed and swallowed.
     */
    fun clearFacebookSession() {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null && !accessToken.isExpired) {
            try {
                LoginManager.getInstance().logOut()
                AccessToken.setCurrentAccessToken(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Skips when there is no signed-in Google account or no client. The listener on revokeAccess
     * is empty, and signOut is called without waiting for the revoke to finish.
     */
    fun signOutGoogle() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account != null && googleSignInClient != null) {
            try {
                googleSignInClient!!.revokeAccess()?.addOnCompleteListener(this
                ) { }
                googleSignInClient?.signOut()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * The flag defaults to true and is set to false before the dialog shows, so the dialog appears
     * once until that stored key is cleared.
     */
    fun showTipDialog() {
        if (MmkvStore.getBooleanOrDefault("sp_show_tip_login",true)) {
            MmkvStore.putBoolean("sp_show_tip_login",false)
            CommonDialog.Builder(this)
                .setLayout(R.layout.dialog_login_guide)
                .addClickListener(R.id.tv_policy, PrivacyPolicyFilter())
                .addClickListener(
                    R.id.okBtn,
                    BlockingFilter()
                )
                .show()
        }
    }

    /**
     * Logging out a live token first means logInWithReadPermissions starts with no current token.
     * The request asks for public_profile and email.
     */
    fun loginWithFacebook() {
        // 强制清除 token
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null && !accessToken.isExpired) {
            try {
                LoginManager.getInstance().logOut()
                AccessToken.setCurrentAccessToken(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        LoginManager.getInstance()
            .logInWithReadPermissions(
                this, listOf(
                    "public_profile", "email"
                )
            )
    }

    /**
     * The result comes back through onActivityResult under requestCodeGoogleSignIn.
     */
    fun startGoogleSignIn() {
        val signInIntent = googleSignInClient?.signInIntent
        startActivityForResult(signInIntent, requestCodeGoogleSignIn)
    }

    fun showLoginPrompt() {
        viewModel?.showLoginDialog(this)
    }

    /**
     * getResult throws ApiException when sign-in failed, and the catch shows "login :" plus its
     * status code.
     */
    fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>?) {
        try {
            val account = task?.getResult(ApiException::class.java)
            "tokenid:${account?.id}||||${account?.idToken}"
            val googleLoginModel = FuYaGoogleLoginModel().apply {
                id = account?.id
                platform = "googlepuls"
                // Only the first 32 chars of idToken are encrypted. Locale.ROOT keeps the
                // uppercasing free of locale rules such as the Turkish dotted i.
                token = TokenCipher.encrypt(account?.idToken?.substring(0, 32)?:"")?.uppercase(Locale.ROOT)
                cover = account?.photoUrl.toString()
                nickname = account?.displayName
            }
            viewModel?.loginWithGoogle(googleLoginModel)
        } catch (e: ApiException) {
            e.printStackTrace()
            toastActivityMessage("login :${e.statusCode}")
        }
    }

    fun close(view: View) {
        finish()
    }

    /**
     * Signals map to actions: first starts Facebook login, second starts Google sign-in, third
     * shows the login prompt.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.signals?.let {
            it.firstSignal?.observe(this, Observer {
                // 发起facebook登录
                loginWithFacebook()
            })
        }

        viewModel?.signals?.let {
            it.secondSignal?.observe(this, Observer {
                // 发起google登录
                startGoogleSignIn()
            })
        }

        viewModel?.signals?.let {
            it.thirdSignal?.observe(this, Observer {
                // 发起登录
                showLoginPrompt()
            })
        }

        viewModel?.loginData?.let {
            // Saves the session before navigating to /main/main, and this activity is not finished
            // on this path.
            it.loginResultData?.observe(this , Observer {
                SessionStore.save(it)
                ARouter.getInstance().build("/main/main").navigation()
            })
        }

        viewModel?.loginData?.let {
            // A value of 1 marks the user as a Facebook login and 2 as a Google login. Any other
            // value leaves loginSystem as it was, but the user is still saved, 0 is posted on
            // "visiter_bind_success" and the screen finishes. With no current user, nothing
            // happens, including no finish.
            it.counterData?.observe(this , Observer {
                UserInfoStore.getCurrentUser()?.let { it1 ->
                    if (it == 1) {
                        it1.loginSystem = FuYaUserInfo.LOGIN_FACEBOOK
                    } else if (it == 2) {
                        it1.loginSystem = FuYaUserInfo.LOGIN_GOOGLE
                    }
                    UserInfoStore.saveUserInfo(it1)
                    LiveEventBus.get<Int>("visiter_bind_success").post(0)
                    finish()
                }
            })
        }
    }
}
