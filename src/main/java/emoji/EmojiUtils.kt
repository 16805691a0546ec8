/*
 * Lists every code point from EMOJI_BEGIN to EMOJI_END inclusive, and turns a single code point
 * into a String.
 */
package emoji

object EmojiUtils {

    private const val EMOJI_BEGIN = 0x1F600  // 😀
    private const val EMOJI_END = 0x1F64F    // 🙏

    fun getEmojiCodePoints(): List<Int> {
        val emojiCodePoints: MutableList<Int> = mutableListOf()
        for (codePoint in EMOJI_BEGIN until (EMOJI_END + 1)) {
            emojiCodePoints.add(codePoint)
        }
        return emojiCodePoints
    }

    fun toEmojiString(unicode: Int): String {
        // These code points lie above U+FFFF, so toChars returns a surrogate pair of two chars.
        return String(Character.toChars(unicode))
    }
}
