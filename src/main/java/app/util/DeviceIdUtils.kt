/*
 * Derives a device identifier from the Android ID setting and the Build properties. getDeviceId
 * joins the two sources with a pipe and hashes the text with SHA-1. It renders those bytes as hex,
 * then returns the uppercase MD5 hex of that hex text. Nothing is stored between calls, and any
 * failure along the way yields an empty string.
 */
package app.util

import android.content.Context
import android.os.Build
import android.provider.Settings

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID

object DeviceIdUtils {
    private fun getAndroidId(context: Context): String {
        val contentResolver = context.contentResolver
        return Settings.System.getString(contentResolver, "android_id") ?: ""
    }

    /**
     * Folds the Build fields into a UUID: the hash of the combined string fills the high 64 bits
     * and the hash of the model fills the low 64. Int hashes sign-extend, so a hash of -1 gives
     * all-ones high bits. With the dashes removed the result is always 32 lowercase hex
     * characters.
     */
    private fun buildDeviceUuid(): String {
        val str = "9527" + Build.ID + Build.DEVICE + Build.BOARD + Build.BRAND +
            Build.HARDWARE + Build.PRODUCT + Build.MODEL
        val mostSigBits = str.hashCode().toLong()
        val leastSigBits = Build.MODEL.hashCode().toLong()
        return UUID(mostSigBits, leastSigBits).toString().replace("-", "")
    }

    fun getDeviceId(context: Context): String {
        val sb = StringBuilder()
        val androidId = getAndroidId(context)
        val uuid = buildDeviceUuid()
        // The hashed input is "<androidId>|<uuid>", or just the uuid when no Android ID was read.
        if (androidId.isNotEmpty()) {
            "androidId =  $androidId"
            sb.append(androidId)
            val ss = "|"
            sb.append(ss)
        }
        if (uuid.isNotEmpty()) {
            "uuid =  $uuid"
            sb.append(uuid)
        }
        if (sb.isNotEmpty()) {
            try {
                val str = sb.toString()
                val b = sha1(str)
                var deviceId = bytesToHex(b)
                // An empty hex string means sha1 returned no bytes, so the method falls through to
                // return "".
                if (deviceId.isNotEmpty()) {
                    deviceId = md5(deviceId)
                    deviceId = deviceId.uppercase()
                    return deviceId
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5(content: String): String {
        val instance: MessageDigest = MessageDigest.getInstance("MD5")
        val digest: ByteArray = instance.digest(content.toByteArray(charset = Charsets.UTF_8))
        val sb = StringBuilder(32)
        for (b in digest) {
            var i = Integer.toHexString(b.toInt())
            // Pads small values and trims sign-extended ones: 0x0A gives "a" and then "0a", while
            // -1 gives "ffffffff", whose last two characters are "ff".
            if (b < 0x10) i = "0$i"
            sb.append(i.substring(i.length - 2))
        }
        return sb.toString()
    }

    private fun bytesToHex(data: ByteArray): String {
        @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
        val sb = StringBuilder()
        for (b in data) {
            val valueOf = Integer.toHexString((b.toInt() and 255).toByte().toInt())
            if (valueOf.length == 1) {
                sb.append("0")
            }
            sb.append(valueOf)
        }
        return sb.toString().uppercase(Locale.CHINA)
    }

    private fun sha1(data: String): ByteArray {
        return try {
            val md: MessageDigest = MessageDigest.getInstance("SHA1")
            md.reset()
            md.update(data.toByteArray(charset = Charset.forName("UTF-8")))
            md.digest()
        } catch (e: Exception) {
            kotlin.ByteArray(0)
        }
    }
}
