// Stand-in for AgentWeb (io.github.justson:agentweb-core, not served): not the real library.
// A thin wrapper over android.webkit.WebView with the members the app calls: it puts the web view in
// the given parent, loads the page, shows a progress line and an error layout for a failed main
// frame, handles back and forwards the lifecycle.
package com.just.agentweb

import android.app.Activity
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

class AgentWeb private constructor(private val builder: Builder) {

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    val webView: WebView = builder.webView ?: WebView(builder.activity)
    private val parent: ViewGroup = builder.parent ?: error("setAgentWebParent was not called")
    private val indicator: ProgressBar? = if (builder.indicator) {
        ProgressBar(builder.activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    } else null
    private var errorView: View? = null

    val agentWebSettings = AgentWebSettings(webView.settings)
    val webLifeCycle = WebLifeCycle()

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        builder.javascriptInterfaces.forEach { (name, target) ->
            // strict check: only objects that expose @JavascriptInterface methods reach the page
            val exposed = target.javaClass.methods.any { it.isAnnotationPresent(JavascriptInterface::class.java) }
            if (builder.securityType != SecurityType.STRICT_CHECK || exposed) webView.addJavascriptInterface(target, name)
        }
        val chrome = builder.chromeClient ?: WebChromeClient()
        chrome.agentWeb = this
        webView.webChromeClient = chrome
        val client = builder.webViewClient ?: WebViewClient()
        client.agentWeb = this
        webView.webViewClient = client
        indicator?.let { parent.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6)) }
        parent.addView(webView, builder.layoutParams)
    }

    fun ready(): AgentWeb = this

    fun go(url: String?): AgentWeb {
        url?.takeIf { it.isNotEmpty() }?.let { webView.loadUrl(it) }
        return this
    }

    /** Back goes back in the page history while there is one. */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    internal val interceptUnknownUrl get() = builder.interceptUnknownUrl

    internal fun onProgress(progress: Int) {
        indicator?.progress = progress
        indicator?.visibility = if (progress in 0..99) View.VISIBLE else View.GONE
    }

    internal fun onPageStarted() {
        errorView?.let { parent.removeView(it) }
        errorView = null
        webView.visibility = View.VISIBLE
    }

    /** The main frame failed: the error layout takes the page's place; a click on it reloads. */
    internal fun onMainFrameError() {
        val layout = builder.errorLayout.takeIf { it != 0 } ?: return
        if (errorView != null) return
        val view = LayoutInflater.from(builder.activity).inflate(layout, parent, false)
        val clickable = if (builder.errorClickId == -1) view else view.findViewById(builder.errorClickId) ?: view
        clickable.setOnClickListener { webView.reload() }
        webView.visibility = View.GONE
        parent.addView(view, builder.layoutParams)
        errorView = view
    }

    class AgentWebSettings(val webSettings: WebSettings)

    inner class WebLifeCycle {
        fun onPause() = webView.onPause()
        fun onResume() = webView.onResume()
        fun onDestroy() {
            webView.stopLoading()
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    class Builder internal constructor(internal val activity: Activity) {
        internal var parent: ViewGroup? = null
        internal var layoutParams: ViewGroup.LayoutParams? = null
        internal var indicator = false
        internal var webView: WebView? = null
        internal var chromeClient: WebChromeClient? = null
        internal var webViewClient: WebViewClient? = null
        internal val javascriptInterfaces = LinkedHashMap<String, Any>()
        internal var errorLayout = 0
        internal var errorClickId = -1
        internal var securityType = SecurityType.DEFAULT_CHECK
        internal var interceptUnknownUrl = false

        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            this.layoutParams = layoutParams
        }

        fun useDefaultIndicator() = apply { indicator = true }
        fun addJavascriptInterface(name: String, target: Any) = apply { javascriptInterfaces[name] = target }
        fun setWebView(webView: WebView) = apply { this.webView = webView }
        fun setWebChromeClient(client: WebChromeClient) = apply { chromeClient = client }
        fun setWebViewClient(client: WebViewClient) = apply { webViewClient = client }
        fun setMainFrameErrorView(layoutRes: Int, clickViewId: Int) = apply {
            errorLayout = layoutRes
            errorClickId = clickViewId
        }

        fun setSecurityType(type: SecurityType) = apply { securityType = type }

        /** Pages for other apps open straight away (the only way the app asks for). */
        fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays) = this
        fun interceptUnkownUrl() = apply { interceptUnknownUrl = true }
        fun createAgentWeb(): AgentWeb = AgentWeb(this)
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = Builder(activity)
    }
}

class DefaultWebClient {
    enum class OpenOtherPageWays { DERECT, ASK, DISALLOW }
}

/** Base of the app's chrome clients: drives the progress line. */
open class WebChromeClient : android.webkit.WebChromeClient() {
    internal var agentWeb: AgentWeb? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        agentWeb?.onProgress(newProgress)
    }
}

/** Base of the app's web view clients: error layout for the main frame, unknown schemes held back. */
open class WebViewClient : android.webkit.WebViewClient() {
    internal var agentWeb: AgentWeb? = null

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val scheme = request?.url?.scheme ?: return false
        return agentWeb?.interceptUnknownUrl == true && scheme !in setOf("http", "https", "file", "about", "data", "javascript")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        agentWeb?.onPageStarted()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) agentWeb?.onMainFrameError()
    }
}
