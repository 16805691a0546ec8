/*
 * Builds client identification strings. One is a comma-separated agent string made from the device
 * id, model and OS release. The other is a language code taken from stored flags or from a stored
 * index into a fixed table.
 */
package app.device

import android.os.Build
import android.text.TextUtils
import app.core2.BaseApplication
import app.util.DeviceInfo
import app.util.MmkvStore

object ClientHeaders {
    /**
     * Order matters here, because getLanguage looks entries up by the integer saved under the
     * language key.
     */
    @JvmField
    val languages = arrayOf(
        "en-us",
        "id-id",
        "ar-sa",
        "in-da",
        "tu-ky",
        "vi",
        "es-la"
    )

    /**
     * The result has the shape ceri,id,androidMODEL,release,ceri100. Each device value is trimmed
     * of leading and trailing characters at or below a space.
     */
    @JvmStatic
    fun buildUserAgent(): String {
        val sb = StringBuilder()

        // Both this value and the device id are force-unwrapped, so the call throws if either is
        // null.
        val application = BaseApplication.getApplication()!!

        // No separator between "android" and the device model
        sb.append("ceri").append(",")
            .append(DeviceInfo.getDeviceId(application)!!.trim { it <= ' ' }).append(",")
            .append("android")
            .append(Build.MODEL.trim { it <= ' ' }).append(",")
            .append(Build.VERSION.RELEASE.trim { it <= ' ' }).append(",")
            .append("ceri100")

        return sb.toString()
    }
    @JvmStatic
    fun getLanguage(): String {
        val isCn = MmkvStore.getBooleanOrDefault("IS_CN",false)
        val isVpn = MmkvStore.getBooleanOrDefault("IS_VPN",false)
        // IS_CN takes precedence over IS_VPN. The stored index is used only when both flags are
        // false, so a stored 2 gives ar-sa.
        return if (isCn) {
            "id-dd"
        } else if (isVpn) {
            "id-vd"
        } else {
            var language = languages[MmkvStore.getInt("language")]
            if (TextUtils.isEmpty(language)) {
                language = "en-us"
            }
            language
        }
    }
}
