/*
 * Runs a login dialog and three other login requests for whatever screen owns this view model.
 * showLoginDialog inflates the dialog, and bindDialogViews wires its buttons. The login panel
 * checks name and password and posts the repository result to loginData.loginResultData. The
 * register panel checks its fields, sends the request, then copies the new credentials into the
 * login fields and switches back. loginWithAccessToken, loginWithGoogle and loginWithCode share
 * one lastCallTime debounce, turn loading on, and pass that LiveData with sessionKey to the
 * repository, which reports through the lazily built holders.
 */
package app.login2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.auth.DialogConfig
import app.auth.StringRes
import app.auth.ViewIds
import callback.ResultCallback2
import app.core.ChatEventTracker
import app.core.DateUtils
import app.dialog.LayoutDialog
import app.net.ApiCall
import app.livedata.SingleLiveEvent
import app.login.LoginRepository
import app.net.BaseResponse
import app.ui.BaseViewModel
import app.util.MmkvStore
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaGoogleLoginModel
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaLoginResultModel

class LoginViewModel : BaseViewModel() {

    /**
     * Three one-off Int events; in the code shown, only ActionHolder fires them, and always with
     * the value 1.
     */
    inner class SignalHolder {
        val firstSignal: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
        val secondSignal: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
        val thirdSignal: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
    }

    /**
     * LiveData the UI observes for login output; this class writes only loginResultData and
     * counterData, and counterData is created as soon as the holder is built while the others wait
     * for first access.
     */
    inner class LoginLiveDataHolder {
        val titleData: MutableLiveData<String> by lazy { 
            MutableLiveData<String>() 
        }

        val spannableData: MutableLiveData<SpannableStringBuilder> by lazy { 
            MutableLiveData<SpannableStringBuilder>() 
        }

        // 登录结果
        val loginResultData: MutableLiveData<FuYaLoginResultModel> by lazy { 
            MutableLiveData<FuYaLoginResultModel>() 
        }

        val counterData: MutableLiveData<Int> = MutableLiveData()
    }

    /**
     * Ready-made lambdas for view bindings; the first three set their signal with setValue, which
     * LiveData allows only on the main thread, and retryAction goes through loginWithCode, so it
     * is subject to that method's debounce.
     */
    inner class ActionHolder {
        val firstAction: () -> Unit = { 
            signals.firstSignal.value = 1 
        }

        val secondAction: () -> Unit = { 
            signals.secondSignal.value = 1 
        }

        val thirdAction: () -> Unit = { 
            signals.thirdSignal.value = 1 
        }

        val retryAction: () -> Unit = { 
            loginWithCode() 
        }
    }

    // --- 状态变量  ---
    var lastCallTime: Long = 0
    val loginData: LoginLiveDataHolder by lazy { LoginLiveDataHolder() }
    val signals: SignalHolder by lazy { SignalHolder() }
    val actions: ActionHolder by lazy { ActionHolder() }

    // --- 业务变量  ---
    val repository: LoginRepository by lazy { LoginRepository() }
    val loadingState = MutableLiveData<Boolean>()
    val resultState = MutableLiveData<Boolean>()



    /**
     * Passed unchanged into every repository call below; this class reads it but never assigns it.
     */
    var sessionKey: String = ""

    // --- 辅助常量 ---
    val clickIntervalMs : Int = 500

    /**
     * Shows the login panel and hides the register panel; the view argument is the clicked button
     * and is not read.
     */
    private fun showFirstPanel(
        firstPanel: LinearLayout, 
        secondPanel: LinearLayout, 
        view: View
    ) {
        firstPanel.visibility = View.VISIBLE
        secondPanel.visibility = View.GONE
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: the account must be
     * non-empty and 6 to 21 characters inclusive, the password non-empty and at least 6, and the
     * confirmation non-empty and equal to the password. For example, a 5-character account gets
     * the length message, while passwords secret1 and secret2 pass every length check and stop at
     * the mismatch. No trimming is applied here.
     */
    private fun registerAccount(
        registerAccountInput: EditText,
        registerPasswordInput: EditText,
        registerConfirmInput: EditText,
        activity: Activity,
        resources: Resources,
        viewModel: LoginViewModel,
        loginAccountInput: EditText,
        loginPasswordInput: EditText,
        firstPanel: LinearLayout,
        secondPanel: LinearLayout,
        view: View
    ) {
        val account = registerAccountInput.text.toString()
        val password = registerPasswordInput.text.toString()
        val confirmPassword = registerConfirmInput.text.toString()

        // 1. 判空与长度校验
        if (account.isEmpty()) {
            Toast.makeText(activity, resources.getString(StringRes.registerAccountEmpty), Toast.LENGTH_SHORT).show()
            return
        }
        if (account.length < 6 || account.length > 21) {
            Toast.makeText(activity, resources.getString(StringRes.registerAccountLengthInvalid), Toast.LENGTH_SHORT).show()
            return
        }
        if (password.isEmpty()) {
            Toast.makeText(activity, resources.getString(StringRes.registerPasswordEmpty), Toast.LENGTH_SHORT).show()
            return
        }
        if (password.length < 6) {
            Toast.makeText(activity, resources.getString(StringRes.registerPasswordTooShort), Toast.LENGTH_SHORT).show()
            return
        }
        if (confirmPassword.isEmpty()) {
            Toast.makeText(activity, resources.getString(StringRes.registerConfirmEmpty), Toast.LENGTH_SHORT).show()
            return
        }
        if (password != confirmPassword) {
            Toast.makeText(activity, resources.getString(StringRes.registerPasswordMismatch), Toast.LENGTH_SHORT).show()
            return
        }

        // 2. 发起注册请求
        if (account.isNotEmpty() && password.isNotEmpty() && password == confirmPassword) {
            // The register path passes 0 as the first argument, and the confirmation text as the
            // password, which equals the password by now. On success the same credentials fill the
            // login fields and the login panel returns, so the user still has to press login;
            // nothing is posted to loginResultData. A failure shows the throwable's message, which
            // toString turns into the text null when absent.
            viewModel.repository.loginByName(
                0,
                confirmPassword,
                account,
                object : ResultCallback2<FuYaLoginResultModel>() {
                    override fun onSuccess(result: FuYaLoginResultModel) {
                        loginAccountInput.setText(account)
                        loginPasswordInput.setText(confirmPassword)
                        showFirstPanel(firstPanel, secondPanel, view)
                    }

                    override fun onFailure(call: ApiCall<BaseResponse<FuYaLoginResultModel>>, t: Throwable) {
                        Toast.makeText(activity, t.message.toString(), Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                    }
                }
            )
        }
    }

    /**
     * Same account and password limits as registration, measured on the raw field text. The
     * trimmed copies only decide whether a request is sent, and the untrimmed text is what reaches
     * the repository. So a password of six spaces passes the length checks, then sends nothing and
     * shows no toast.
     */
    private fun validateAndLogin(
        loginAccountInput: EditText,
        activity: Activity,
        resources: Resources,
        loginPasswordInput: EditText,
        viewModel: LoginViewModel,
        view: View
    ) {
        // 1. 校验账号
        if (loginAccountInput.text.toString().isEmpty()) {
            Toast.makeText(activity, resources.getString(StringRes.loginAccountEmpty), Toast.LENGTH_SHORT).show()
            return
        }
        if (loginAccountInput.text.toString().length < 6 || loginAccountInput.text.toString().length > 21) {
            Toast.makeText(activity, resources.getString(StringRes.loginAccountLengthInvalid), Toast.LENGTH_SHORT).show()
            return
        }

        // 2. 校验密码
        if (loginPasswordInput.text.toString().isEmpty()) {
            Toast.makeText(activity, resources.getString(StringRes.loginPasswordEmpty), Toast.LENGTH_SHORT).show()
            return
        }
        if (loginPasswordInput.text.toString().length < 6) {
            Toast.makeText(activity, resources.getString(StringRes.loginPasswordTooShort), Toast.LENGTH_SHORT).show()
            return
        }

        // 3. 发起登录请求
        val username = loginAccountInput.text.toString().trim()
        val password = loginPasswordInput.text.toString().trim()

        if (username.isNotEmpty() && password.isNotEmpty()) {
            // The login path passes 1 as the first argument; a success is posted rather than set,
            // so observers of loginResultData receive it whichever thread the callback runs on.
            viewModel.repository.loginByName(
                1,
                loginPasswordInput.text.toString(),
                loginAccountInput.text.toString(),
                object : ResultCallback2<FuYaLoginResultModel>() {
                    override fun onComplete() {
                    }

                    override fun onSuccess(result: FuYaLoginResultModel) {
                        viewModel.loginData.loginResultData.postValue(result)
                    }

                    override fun onFailure(call: ApiCall<BaseResponse<FuYaLoginResultModel>>, t: Throwable) {
                        Toast.makeText(activity, t.message.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            )
        }
    }

    /**
     * Inverse of showFirstPanel: hides the login panel and shows the register panel.
     */
    private fun showSecondPanel(
        firstPanel: LinearLayout, 
        secondPanel: LinearLayout, 
        view: View
    ) {
        firstPanel.visibility = View.GONE
        secondPanel.visibility = View.VISIBLE

    }

    /**
     * Reads the stored number under the key sp_whats_app and opens the chat with an empty message
     * only when that number is not empty.
     */
    private fun openWhatsAppSupport(
        viewModel: LoginViewModel,
        activity: Activity,
        view: View
    ) {
        val whatsAppNumber = MmkvStore.instance.getString("sp_whats_app")
        if (whatsAppNumber.isNotEmpty()) {
            viewModel.openWhatsApp(activity, whatsAppNumber,"")
        }
    }

    /**
     * Fills phone and message into a fixed chat URL with String.format, parses it and starts an
     * ACTION_VIEW intent from the given context; if no installed app can handle it, startActivity
     * throws ActivityNotFoundException.
     */
    fun openWhatsApp(context: Context, phone: String?, message: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val url = String.format("https://wa.me/%s?text=%s", phone, message)
        val uri = Uri.parse(url)
        "" + uri
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * The layout comes from DialogConfig. Once LayoutDialog reports the inflated view, the close
     * button dismisses that dialog and bindDialogViews wires everything else, so every listener
     * belongs to this one dialog instance.
     */
    fun showLoginDialog(activity: Activity) {
        val dialogConfig = DialogConfig.loginDialogLayout
        LayoutDialog(dialogConfig, object : LayoutDialog.InflateCallback {
            override fun onViewInflated(view: View, loginDialog: LayoutDialog) {
                view.findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { v -> dismissLoginDialog(loginDialog, v) }
                bindDialogViews(activity, view, loginDialog)
            }

            private fun dismissLoginDialog(loginDialog: LayoutDialog, view: View) {
                loginDialog.dismiss()
            }
        }, activity).show()
    }



    fun loginWithAccessToken(accessToken: String) {
        // 防止重复点击
        val currentTime = DateUtils.now()
        // Shared with the other two login paths. With lastCallTime at 1000, a call at 1300 differs
        // by 300, which is under clickIntervalMs of 500, so it returns with no tracking and no
        // loading; a call at 1600 differs by 600 and goes ahead. The initial 0 lets the first call
        // through whenever now() already exceeds 500.
        if (currentTime - lastCallTime < clickIntervalMs) {
            return
        }
        lastCallTime = currentTime
        // Tracking happens only after the debounce passes, so dropped taps are not counted; each
        // login path sends its own tag.
        ChatEventTracker.trackLogin("1")

        // Loading is turned on before the request and the same LiveData is handed to the
        // repository. The result reaches the caller only through loginData.loginResultData, or
        // loginData.counterData when a guest binds the account.
        loadingLiveData.setValue(true)
        // hasGuestSession picks the branch: with a guest session the bind call is used and its
        // result lands in counterData, otherwise the login call is used.
        if (repository.hasGuestSession()) repository.bindWithAccessToken(loadingLiveData, loginData.counterData, sessionKey, accessToken)
        else repository.loginWithAccessToken(loadingLiveData, loginData.loginResultData, sessionKey, accessToken)
    }

    fun loginWithGoogle(model: FuYaGoogleLoginModel) {
        val currentTime = DateUtils.now()
        if (currentTime - lastCallTime < clickIntervalMs) {
            return
        }
        lastCallTime = currentTime
        ChatEventTracker.trackLogin("2")

        loadingLiveData.setValue(true)
        // Same branch as the access-token path, with the model passed in place of the token.
        if (repository.hasGuestSession()) repository.bindWithGoogle(loadingLiveData, loginData.counterData, sessionKey, model)
        else repository.loginWithGoogle(loadingLiveData, loginData.loginResultData, sessionKey, model)
    }

    /**
     * Unlike the other two paths it has no bind branch, always calls loginAsGuest, and passes
     * sessionKey first in the argument list.
     */
    fun loginWithCode() {
        val currentTime = DateUtils.now()
        if (currentTime - lastCallTime < clickIntervalMs) {
            return
        }
        lastCallTime = currentTime
        ChatEventTracker.trackLogin("3")

        loadingLiveData.setValue(true)
        repository.loginAsGuest(sessionKey, loadingLiveData, loginData.loginResultData)
    }

    /**
     * Finds both panels and their controls by ViewIds inside the inflated view, then wires five
     * buttons. Confirm-login and confirm-register validate and submit through the private helpers,
     * the two switch buttons only toggle which panel is visible, and the chat button opens
     * support.
     */
    fun bindDialogViews(
        activity: Activity,
        view: View,
        loginDialog: LayoutDialog
    ) {
        val loginPanel = view.findViewById<LinearLayout>(ViewIds.loginPanel)
        val registerPanel = view.findViewById<LinearLayout>(ViewIds.registerPanel)
        val loginAccountInput = view.findViewById<EditText>(ViewIds.loginAccountInput)
        val loginPasswordInput = view.findViewById<EditText>(ViewIds.loginPasswordInput)
        val confirmLoginBtn = view.findViewById<TextView>(ViewIds.loginConfirmButton)
        val registerBtn = view.findViewById<TextView>(ViewIds.toRegisterButton)
        val whatsappBtn = view.findViewById<TextView>(ViewIds.whatsAppButton)
        val loginBtn = view.findViewById<TextView>(ViewIds.toLoginButton)
        val registerAccountInput = view.findViewById<EditText>(ViewIds.registerAccountInput)
        val registerPasswordInput = view.findViewById<EditText>(ViewIds.registerPasswordInput)
        val registerConfirmInput = view.findViewById<EditText>(ViewIds.registerConfirmInput)
        val confirmRegisterBtn = view.findViewById<TextView>(ViewIds.registerConfirmButton)
        val resources = activity.resources
        
        // 绑定逻辑
        confirmLoginBtn.setOnClickListener { v ->
            validateAndLogin(loginAccountInput, activity, resources, loginPasswordInput, this, v)
        }
        registerBtn.setOnClickListener { v -> showSecondPanel(loginPanel, registerPanel, v) }
        // Inside these lambdas, this still refers to the view model, so viewModel is just a named
        // reference passed on to the helpers.
        val viewModel = this
        whatsappBtn.setOnClickListener { v -> openWhatsAppSupport(viewModel, activity, v) }
        loginBtn.setOnClickListener { v -> showFirstPanel(loginPanel, registerPanel, v) }
        confirmRegisterBtn.setOnClickListener { v ->
            registerAccount(
                registerAccountInput, registerPasswordInput, registerConfirmInput, activity, resources, viewModel,
                loginAccountInput, loginPasswordInput, loginPanel, registerPanel, v
            )
        }
    }

}
