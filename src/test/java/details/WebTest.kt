/*
 * Tests the in-app web screen, the web tab fragment and the handling of links on the backend's
 * rank page. Each test opens "/web/web" through ARouter, or builds the "/web/web_frg" fragment,
 * finds its WebView, and calls the shadow's WebViewClient and WebChromeClient directly with
 * request(). Links that route into the app are checked from the started-activity queue or from
 * navigated(), and other addresses through the WebView's last loaded url.
 */
package details

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyadetails.ui.FuYaDetailsActivity
import com.dalvotix.`fun`.modulefuyaweb.ui.FuYaIWebActivity
import com.dalvotix.`fun`.modulefuyaweb.ui.FuYaWebFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.signIn

/** The in-app web page, its links into the app (UrlRouter), and the web tab fragment. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * The backend page whose links name hosts and the pay pages.
     */
    private val rankUrl get() = "${backend.url}web/rank"

    /**
     * A stand-alone GET request for a main-frame address, made with a gesture, so
     * shouldOverrideUrlLoading can be called without a real page load.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The links of the rank page the backend serves, resolved against the page's address. */
    private fun rankLinks(): List<String> {
        // Fetches the page synchronously with OkHttp, outside the app, to learn which links it
        // holds.
        val html = OkHttpClient().newCall(Request.Builder().url(rankUrl).build()).execute().use { it.body!!.string() }
        // Treats each href as relative to the page's folder; with rankUrl ".../web/rank" and href
        // "a?spring=5" it gives ".../web/a?spring=5".
        return Regex("href=\"([^\"]+)\"").findAll(html).map { rankUrl.substringBeforeLast('/') + "/" + it.groupValues[1] }.toList()
    }

    /**
     * Takes the first WebView among the direct children of web_container; first() throws if there
     * is none.
     */
    private fun webViewOf(root: android.view.View): WebView =
        root.findViewById<android.view.ViewGroup>(R.id.web_container).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.first { it is WebView } as WebView }

    @Test
    fun webPageLoadsItsUrlAndTakesThePageTitle() {
        AppHost.grantPermissions()
        AppHost.launch()
        ARouter.getInstance().build("/web/web").withString("web_url", rankUrl).navigation()
        val page = AppHost.run(until = { it is FuYaIWebActivity })
        val web = webViewOf(page.window.decorView)
        assertEquals(rankUrl, shadowOf(web).lastLoadedUrl)
        // The chrome client's title callback is called by hand, and the toolbar must take the new
        // title.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Rank")
        assertEquals("Rank", page.findViewById<FuYaIToolbar>(R.id.web_toolbar).title)
    }

    private fun routeOf(intent: android.content.Intent) =
        intent.component?.className?.let { Class.forName(it).getAnnotation(com.alibaba.android.arouter.facade.annotation.Route::class.java)?.path }

    @Test
    fun pageLinksRouteIntoTheApp() {
        signIn(backend)
        val host = host(backend)
        AppHost.grantPermissions()
        AppHost.launch()
        ARouter.getInstance().build("/web/web").withString("web_url", rankUrl).navigation()
        val web = webViewOf(AppHost.run(until = { it is FuYaIWebActivity }).window.decorView)
        val client = shadowOf(web).webViewClient
        // The host's four links (the page lists every host) and the two to the pay pages.
        val links = rankLinks().filter { "spring=" !in it || "spring=${host.uid}" in it }
        assertEquals(6, links.size)
        // Each of the six links must be taken over by the client, returning true, rather than left
        // to the WebView.
        links.forEach { assertTrue(client.shouldOverrideUrlLoading(web, request(it))) }
        // Drains the started-activity queue until it returns null, so every start the links caused
        // can be checked at once.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val details = started.first { it.component?.className == FuYaDetailsActivity::class.java.name }
        assertEquals(host.uid, details.getIntExtra("base_uid", 0))
        // Each path must either match an activity that was started or have been logged by ARouter
        // through navigated().
        listOf("/message/messageChat", "/video/call", "/message/messageChat", "/recharge/diamonds", "/recharge/vip")
            .forEach { path -> assertTrue(path, started.any { routeOf(it) == path } || navigated(path)) }
        // any other address loads in the page
        assertTrue(client.shouldOverrideUrlLoading(web, request("${backend.url}web/other")))
        assertEquals("${backend.url}web/other", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aLinkWithWindInItsAddressLoadsInThePage() {
        AppHost.grantPermissions()
        AppHost.launch()
        ARouter.getInstance().build("/web/web").withString("web_url", rankUrl).navigation()
        val web = webViewOf(AppHost.run(until = { it is FuYaIWebActivity }).window.decorView)
        val window = "${backend.url}web/window"
        // Even though the call returns true, the address is loaded in the same WebView rather than
        // routed.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(window)))
        assertEquals(window, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun webTabFragmentShowsItsTitleAndPageAndRoutesLinks() {
        signIn(backend)
        val host = host(backend)
        AppHost.grantPermissions()
        AppHost.launch()
        val fragment = ARouter.getInstance().build("/web/web_frg").withString("title", "Rank")
            .withString("url", rankUrl).navigation() as Fragment
        assertTrue(fragment is FuYaWebFragment)
        // A plain AppCompatActivity holds the fragment; commitNow creates its view at once, so
        // requireView works on the next line.
        val tabs = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        tabs.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        assertEquals("Rank", root.findViewById<android.widget.TextView>(R.id.toolbar_title).text.toString())
        val web = webViewOf(root)
        assertEquals(rankUrl, shadowOf(web).lastLoadedUrl)
        // The first link on the rank page must open the details screen for the seeded host.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(rankLinks().first()))
        assertEquals(host.uid, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getIntExtra("base_uid", 0))
    }
}
