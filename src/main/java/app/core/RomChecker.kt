package app.core

import android.os.Build
import java.util.Locale

/**
 * Tells the vendor ROM apart by its build fields.
 */
object RomChecker {
    private fun manufacturer() = Build.MANUFACTURER.orEmpty().lowercase(Locale.ROOT)

    fun isMiui(): Boolean = manufacturer() == "xiaomi"

    fun isFlyme(): Boolean = Build.DISPLAY.orEmpty().lowercase(Locale.ROOT).contains("flyme")

    fun isEmui(): Boolean = manufacturer() == "huawei" || manufacturer() == "honor"

    fun isOppo(): Boolean = manufacturer() == "oppo"

    fun isVivo(): Boolean = manufacturer() == "vivo"

    /**
     * No vendor ROM is known and Android itself offers no light status bar (before M).
     */
    fun isUnsupportedRom(): Boolean =
        !(isMiui() || isFlyme() || isEmui() || isOppo() || isVivo()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
}
