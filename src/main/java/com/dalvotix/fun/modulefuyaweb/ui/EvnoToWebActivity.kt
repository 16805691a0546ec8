/*
 * Router-reachable screen that loads the URL from the "web_url" extra into an AgentWeb-managed web
 * view. initView builds that view inside the layout container with three parts: a chrome client
 * that copies page titles, a pass-through view client and a JavaScript bridge named "app". It must
 * run after setContentView. Every lifecycle override dereferences agentWeb with !!, so they rely
 * on the container having been found. Completion arrives either from the page calling app.goBack()
 * or from a "top_up_successful" or "sub_successful" bus event. Both routes open the recharge
 * success screen and finish this one, and every onStop posts "pay_web_close".
 */
package com.dalvotix.`fun`.modulefuyaweb.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyaweb.widget.FuYaIWebView
import app.core.StatusBarHelper
import evnoto.web.WebIds
import evnoto.web.WebLayouts

@Route(path = "/web/web_pay")
class EvnoToWebActivity : FuYaBaseAppCompatActivity() {
    private var agentWeb: AgentWeb? = null
    private var toolbar: FuYaIToolbar? = null
    private var webContainer: LinearLayout? = null
    private var webUrl: String? = null
    /**
     * Copies each page title into the toolbar field that initView assigns before any page loads.
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            toolbar?.setTitle(title)
        }
    }
    private val urlClient = PayWebViewClient()

    private fun initView() {
        webUrl = intent.getStringExtra("web_url")
        toolbar = findViewById(WebIds.toolbar)
        webContainer = findViewById(WebIds.web_container)
        // agentWeb is created only when the container exists, and the lifecycle overrides below
        // assume that it was.
        webContainer?.let {
            // LayoutParams(-1, -1) means MATCH_PARENT in both directions, and the bridge makes
            // goBack callable from page script as app.goBack().
            agentWeb = AgentWeb.with(this)
                .setAgentWebParent(it, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .addJavascriptInterface(
                    "app", PayJsInterface()
                )
                .setWebView(FuYaIWebView(this))
                .setWebChromeClient(chromeClient)
                .setWebViewClient(urlClient)
                .setMainFrameErrorView(
                    WebLayouts.web_error_view, -1
                ) // 加载失败之后的布局
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(webUrl)
            // Wide viewport together with overview mode lets pages with a viewport meta tag size
            // themselves, while other pages are zoomed out to fit the screen width.
            agentWeb?.agentWebSettings?.webSettings?.useWideViewPort = true
            agentWeb?.agentWebSettings?.webSettings?.loadWithOverviewMode = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebLayouts.activity_situation_web)
        initView()


        // This local shadows the toolbar field and is looked up again only to apply the status bar
        // padding.
        val toolbar =
            findViewById<FuYaIToolbar>(WebIds.toolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        StatusBarHelper.restoreStatusBarMode(this)

        // One observer serves both events and ignores the payload. Observing with this activity as
        // owner ties the subscription to its lifecycle.
        val observer = Observer<Any> {
            showRechargeSuccess()
        }
        LiveEventBus.get<Any>("top_up_successful").observe(this, observer)
        LiveEventBus.get<Any>("sub_successful").observe(this, observer)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb sees the key first, for example Back while the page has history; only keys it
        // does not handle reach the default handling.
        return if (agentWeb!!.handleKeyEvent(keyCode, event)) true else super.onKeyDown(
            keyCode, event
        )
    }

    override fun onPause() {
        // The web view is paused before the superclass call, and the base class's onPauseCleanup
        // runs last.
        agentWeb!!.webLifeCycle.onPause()
        super.onPause()
        onPauseCleanup()
    }

    override fun onResume() {
        agentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, so listeners also hear it when this screen is only covered, for
        // instance by the success screen that showRechargeSuccess opens.
        LiveEventBus.get<Any>("pay_web_close").post(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb!!.webLifeCycle.onDestroy()
    }

    /**
     * Reached from both the bus observer and the page bridge. It opens the success route and then
     * finishes, so the success screen takes this screen's place.
     */
    fun showRechargeSuccess() {
        ARouter.getInstance().build("/recharge/Recharge_success")
            .navigation()
        finish()
    }

    inner class PayJsInterface {
        @JavascriptInterface
        fun goBack() {
            showRechargeSuccess()
        }
    }

    /**
     * onPageStarted has no body and does not call super, so the base class's page-start handling
     * is skipped; URL overrides go to the base class unchanged.
     */
    class PayWebViewClient : WebViewClient() {
        override fun onPageStarted(
            view: WebView?, url: String?, favicon: Bitmap?
        ) {
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
