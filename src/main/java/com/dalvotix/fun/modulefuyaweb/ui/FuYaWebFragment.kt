/*
 * Shows a web page inside a fragment. onViewCreated sets the toolbar title from the "title"
 * argument, builds an AgentWeb inside the web container with FuYaIWebView and FuYaIWebActivity's
 * URL-intercepting client, and loads the "url" argument. The resume, pause and destroy-view
 * callbacks pass the fragment's lifecycle to the page, so it pauses with the fragment and is torn
 * down together with the view.
 */
package com.dalvotix.`fun`.modulefuyaweb.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.ceri.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyaweb.widget.FuYaIWebView
import evnoto.web.WebIds
import evnoto.web.WebLayouts

/**
 * A web page shown as a tab of the main screen (rank, game): arguments "title" and "url". Links in
 * the page go through UrlRouter as in FuYaIWebActivity.
 */
@Route(path = "/web/web_frg")
class FuYaWebFragment : Fragment() {

    /**
     * Readable from outside but set only here; null before onViewCreated and after onDestroyView.
     */
    var agentWeb: AgentWeb? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.web_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<FuYaIToolbar>(WebIds.toolbar)
        toolbar.setTitleText(arguments?.getString("title") ?: "")
        // Layout params of -1 by -1 are MATCH_PARENT in both directions, so the web view fills the
        // container.
        agentWeb = AgentWeb.with(requireActivity())
            .setAgentWebParent(view.findViewById<LinearLayout>(WebIds.web_container), LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setWebView(FuYaIWebView(requireContext()))
            .setWebChromeClient(WebChromeClient())
            .setWebViewClient(FuYaIWebActivity.WebUrlInterceptClient())
            .setMainFrameErrorView(WebLayouts.web_error_view, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(arguments?.getString("url"))
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        agentWeb?.webLifeCycle?.onDestroy()
        // Clearing the reference after onDestroy means later lifecycle calls, which all go through
        // agentWeb?, no longer reach the destroyed page.
        agentWeb = null
        super.onDestroyView()
    }
}
