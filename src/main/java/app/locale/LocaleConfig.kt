/*
 * Holds fixed Locale constants, repeated through lowercase getters, plus a two-entry list of
 * display names; LocaleHelper compares only the language codes of these locales.
 */
package app.locale

import java.util.Locale

object LocaleConfig {
    val LANGUAGE_NAMES: Array<String> = arrayOf<String>("English", "Indonesia")
    val US_LOCALE: Locale = Locale.US
    val INDONESIAN: Locale = Locale("id", "ID", "")
    val ARABIC: Locale = Locale("ar", "AR", "")
    val HINDI: Locale = Locale("hi", "IN", "")
    val TURKISH: Locale = Locale("tr", "TR", "")
    val SPANISH: Locale = Locale("es", "ES", "")

    val arabic: Locale get() = ARABIC

    val spanish: Locale get() = SPANISH

    val indonesian: Locale get() = INDONESIAN

    val hindi: Locale get() = HINDI

    val turkish: Locale get() = TURKISH
}
