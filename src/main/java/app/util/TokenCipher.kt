/*
 * Hashes text to a lowercase hex MD5 digest of its UTF-8 bytes, always 32 characters long.
 */
package app.util

import java.security.MessageDigest

/**
 * 签名：MD5 十六进制摘要（小写），服务端按同样规则校验
 */
object TokenCipher {
    /**
     * Returns the object itself, so callers can use the instance form.
     */
    val instance get() = this

    fun encrypt(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
