/*
 * General web screen behind the "/web/web" route that shows the "web_url" extra in an AgentWeb
 * view. It uses the same layout, error view and settings as the payment page, but has no
 * JavaScript bridge and no event-bus listeners. Every navigation passes through
 * WebUrlInterceptClient to UrlRouter, which decides whether the web view loads that URL itself.
 * initView must run after setContentView. The pause, resume and destroy overrides dereference
 * agentWeb with !!, so they need the container to have been found.
 */
package com.dalvotix.`fun`.modulefuyaweb.ui

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyaweb.widget.FuYaIWebView
import web.router.UrlRouter
import app.core.StatusBarHelper
import evnoto.web.WebIds
import evnoto.web.WebLayouts

@Route(path = "/web/web")
class FuYaIWebActivity : FuYaBaseAppCompatActivity() {

    private var agentWeb: AgentWeb? = null
    private var toolbar: FuYaIToolbar? = null
    private var webContainer: LinearLayout? = null
    private var webUrl: String? = null
    private val urlClient = WebUrlInterceptClient()
    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            toolbar?.setTitle(title)
        }
    }

    private fun initView() {
        webUrl = intent.getStringExtra("web_url")
        toolbar = findViewById(WebIds.toolbar)
        webContainer = findViewById(WebIds.web_container)
        // The -1 by -1 layout params make the web view fill the container. If the container is
        // missing, agentWeb stays null.
        webContainer?.let {
            agentWeb = AgentWeb.with(this)
                .setAgentWebParent(it, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator() // 开启默认进度条
                .setWebView(FuYaIWebView(this))
                .setWebChromeClient(chromeClient)
                .setWebViewClient(urlClient)
                .setMainFrameErrorView(WebLayouts.web_error_view, -1) // 加载失败之后的布局
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(webUrl)
            // Wide viewport and overview mode are set after loading has started, the same way as
            // on the payment page.
            agentWeb?.agentWebSettings?.webSettings?.useWideViewPort = true
            agentWeb?.agentWebSettings?.webSettings?.loadWithOverviewMode = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebLayouts.activity_situation_web)
        initView()

        val toolbar = findViewById<FuYaIToolbar>(WebIds.toolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        StatusBarHelper.restoreStatusBarMode(this)
    }

    override fun onPause() {
        // AgentWeb is paused and resumed before the superclass calls, but destroyed after
        // super.onDestroy.
        agentWeb!!.webLifeCycle.onPause()
        super.onPause()
        onPauseCleanup()
    }

    override fun onResume() {
        agentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb!!.webLifeCycle.onDestroy()
    }

    class WebUrlInterceptClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true tells the WebView the URL was handled elsewhere, and false lets it
            // load normally. The !! throw if either argument is null.
            return UrlRouter.handleUrl(view!!, request!!)
        }
    }
}
