/*
 * Small String helpers for span styling, a non-empty check and digit masking.
 */
package app.util2

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

fun String.colorSpan(start: Int, len: Int = 2, color: Int = Color.RED): Spannable {
    return SpannableString(this).apply { setSpan(ForegroundColorSpan(color), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
}

/**
 * len is passed as the end index, not a length, so start 2 and len 5 style characters 2 to 4; size
 * is in dp.
 */
fun String.styledSpan(start: Int = 0, len: Int = this.length, isBold: Boolean, size: Int): Spannable {
    return SpannableString(this).apply {
        setSpan(if (isBold) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL), start, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        setSpan(AbsoluteSizeSpan(size, true), start, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Whitespace-only strings count as text; only null or empty give false.
 */
fun String?.hasText(): Boolean {
    return this?.isEmpty() == false
}

/**
 * Each run of digits becomes the same number of asterisks, so "a12b3" gives "a**b*".
 */
fun String.maskDigits(): String {
    val digitRegex = Regex("\\d+")
    return digitRegex.replace(this) { mr ->
        val len = mr.value.length
        buildString(len) {
            repeat(len) { append("*") }
        }
    }
}
