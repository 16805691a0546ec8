/*
 * Checks how LocaleHelper records the device language and the China and VPN flags in MmkvStore,
 * and how ClientHeaders turns those stored values into the language header. Two tests start the
 * whole app under a device locale and read the headers of its first request to the backend; the
 * others call the helpers directly.
 */
package rest

import android.os.Build
import android.os.LocaleList
import app.core2.ApiManager
import app.device.ClientHeaders
import app.locale.LocaleHelper
import app.util.MmkvStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost
import testsupport.BackendRule
import java.util.Locale

/** The locale flags the app's start sets, and the headers every request then carries. */
@RunWith(RobolectricTestRunner::class)
class LocaleHeadersTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /** Starts the app as a user goes and returns the headers of its first request (the config). */
    private fun firstRequestHeaders(): Map<String, String> {
        AppHost.grantPermissions()
        AppHost.launch()
        AppHost.run(until = { backend.requests.isNotEmpty() })
        // Keys of this map are looked up in lower case, so ApiManager's header name is lower-cased
        // before use.
        return backend.requests.first().headers
    }

    @Test
    @Config(qualifiers = "ar-rSA")
    fun anArabicDeviceSendsItsLanguage() {
        val headers = firstRequestHeaders()
        // 2 is the code that the languageCodes test expects for "ar".
        assertEquals(2, MmkvStore.getInt("language"))
        assertEquals("ar-sa", headers[ApiManager.HEADER_LANGUAGE.lowercase()])
        val agent = headers["user-agent"]!!.split(",")
        // The user agent has five comma-separated parts. The second is compared with itself, so it
        // is only checked for being non-blank.
        assertEquals(listOf("ceri", agent[1], "android" + Build.MODEL, Build.VERSION.RELEASE, "ceri100"), agent)
        assertTrue(agent[1].isNotBlank())
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun aChineseDeviceIsFlaggedInTheLanguageHeader() {
        val headers = firstRequestHeaders()
        assertTrue(MmkvStore.getBooleanOrDefault("IS_CN", false))
        // With IS_CN set the header is "id-dd", the same value chinaAndVpnFlags gets with both
        // flags true.
        assertEquals("id-dd", headers[ApiManager.HEADER_LANGUAGE.lowercase()])
    }

    @Test
    fun languageCodes() {
        // "id", "in" (Java's older code for Indonesian) and "ms" all store 1.
        val codes = mapOf("ar" to 2, "hi" to 3, "tr" to 4, "es" to 6, "id" to 1, "in" to 1, "ms" to 1)
        for ((language, code) in codes) {
            // Reset to 0 each round, so the value read back comes from this call alone.
            MmkvStore.putInt("language", 0)
            assertTrue(language, LocaleHelper.selectLanguage(Locale(language, "XX")))
            assertEquals(language, code, MmkvStore.getInt("language"))
        }
        MmkvStore.putInt("language", 0)
        // A language outside the map returns false and leaves 0, for which the header is "en-us";
        // code 3 ("hi" in the map above) gives "in-da".
        assertFalse(LocaleHelper.selectLanguage(Locale.FRANCE))
        assertEquals("en-us", ClientHeaders.getLanguage())
        MmkvStore.putInt("language", 3)
        assertEquals("in-da", ClientHeaders.getLanguage())
    }

    @Test
    fun chinaAndVpnFlags() {
        // CN appears only on the second tag, yet IS_CN is set, so a later locale in the list
        // counts too.
        LocaleHelper.scanLocales(LocaleList.forLanguageTags("fr-FR,en-CN"), 2)
        assertTrue(MmkvStore.getBooleanOrDefault("IS_CN", false))
        assertFalse(MmkvStore.getBooleanOrDefault("IS_VPN", false))
        MmkvStore.putBoolean("IS_VPN", true)
        assertEquals("id-dd", ClientHeaders.getLanguage())
        MmkvStore.putBoolean("IS_CN", false)
        assertEquals("id-vd", ClientHeaders.getLanguage())

        MmkvStore.putBoolean("IS_VPN", false)
        LocaleHelper.scanLocales(LocaleList.forLanguageTags("fr-FR"), 1)
        assertFalse(MmkvStore.getBooleanOrDefault("IS_CN", false))
        // The expected flag is whatever isVpnActive reports on the host, not a fixed value.
        assertEquals(LocaleHelper.isVpnActive(), MmkvStore.getBooleanOrDefault("IS_VPN", false))
    }
}
