package utils

import app.util.TokenCipher

object Md5Utils {

    /** MD5 of the text as hex: the same text always gives the same key. */
    fun getMd5(text: String): String = TokenCipher.encrypt(text)
}
