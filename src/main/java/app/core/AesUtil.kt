/*
 * Turns a text and a key into an AES ciphertext string that can go into a link.
 */
package app.core

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES 加密（ECB/PKCS5Padding）：密钥取 UTF-8 字节补零或截断到 16 字节，结果为 URL 安全的 Base64，
 * 可直接放进链接参数。空文本返回空串。
 */
object AesUtil {
    fun encrypt(text: String?, key: String): String {
        if (text.isNullOrEmpty()) return ""
        // copyOf(16) fits the key's UTF-8 bytes to 16: a 20-byte key keeps its first 16 bytes, and
        // a 10-byte key gets six zero bytes appended.
        val keyBytes = key.toByteArray(Charsets.UTF_8).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
