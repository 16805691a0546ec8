/*
 * Maps the device's locales to a stored language code and records region flags. isSupportedLocale
 * first runs scanLocales, which stores IS_CN for a Chinese region or language, or IS_VPN when none
 * matches and a tun0 or ppp0 interface exists. It then tries each configured locale through
 * selectLanguage, which saves a number under "language" for the first supported language. If
 * nothing matches, it falls back to the JVM default locale. All flags are only ever written as
 * true here, never cleared.
 */
package app.locale

import android.content.Context
import android.os.Build
import app.util.MmkvStore
import java.util.Locale

object LocaleHelper {
    
    // Flags a Chinese locale; if none is found, flags an active VPN instead
    fun scanLocales(locals: android.os.LocaleList, size: Int) {
        // Stops at the first match, checking the country before the language; for example en-CN
        // matches on country "cn" and zh-TW on language "zh".
        var found = false
        for (i in 0 until size) {
            val locale = locals[i]
            val lang = locale.language.lowercase()
            val country = locale.country.lowercase()
            if (country.isNotEmpty() && !found && country.contains("cn")) {
                MmkvStore.putBoolean("IS_CN", true)
                found = true
            }
            if (lang.isNotEmpty() && !found && lang.contains("zh")) {
                MmkvStore.putBoolean("IS_CN", true)
                found = true
            }
            if (found) break
        }
        if (!found && isVpnActive()) {
            MmkvStore.putBoolean("IS_VPN", true)
        }
    }

    fun getCurrentLocale(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The context argument is unused; on newer APIs the first entry of the default locale
            // list is returned.
            android.os.LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
    }

    fun isSupportedLocale(context: Context): Boolean {
        var hasLanguage = false
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = context.resources.configuration.locales
            val size = localeList.size()
            // Runs the flag scan as a side effect on every call, before any language is chosen.
            scanLocales(localeList, size)
            
            // For a list of [fr-FR, es-MX], fr is rejected, es saves 6, and the method returns
            // true.
            for (i in 0 until size) {
                val locale = context.resources.configuration.locales[i]
                val success = selectLanguage(locale)
                if (success) {
                    return true
                }
            }
        } else {
            val locale = context.resources.configuration.locale
            hasLanguage = selectLanguage(locale)
        }
        
        // On newer APIs hasLanguage is still false here whenever no listed locale matched, so both
        // paths end with the default-locale fallback.
        if (!hasLanguage) {
            val locale = Locale.getDefault()
            hasLanguage = selectLanguage(locale)
            if (!hasLanguage) {
                return false
            }
        }
        return true
    }
    
    fun isVpnActive(): Boolean {
        try {
            val interfaces = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val name = intf.name
                // Only these two interface names count; any exception is printed and reported as
                // no VPN.
                if (name == "tun0" || name == "ppp0") {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun saveLanguage(languageType: Int) {
        MmkvStore.putInt("language", languageType)
    }

    /**
     * Only the language code is compared, and a match saves one of the codes 1, 2, 3, 4 or 6.
     */
    fun selectLanguage(local: Locale): Boolean {
        val language = local.language
        val country = local.country
        val length = country.length
        when {
            language == LocaleConfig.arabic.language -> {
                saveLanguage(2)
                return true
            }
            language == LocaleConfig.hindi.language -> {
                saveLanguage(3)
                return true
            }
            language == LocaleConfig.turkish.language -> {
                saveLanguage(4)
                return true
            }
            language == LocaleConfig.spanish.language -> {
                saveLanguage(6)
                return true
            }
            // Also accepts the code from Locale("in") and Malay ("ms"), both saved as 1.
            language == LocaleConfig.indonesian.language || language == Locale("in").language || language == Locale("ms").language -> {
                saveLanguage(1)
                return true
            }
            else -> {
                // Nothing is saved, so any earlier stored language is kept.
                return false
            }
        }
    }
}
