/*
 * Builds strings that show a number with an icon drawn over a placeholder character. Each function
 * formats a string resource, loads a drawable sized square to the line height and attaches it as
 * an ImageSpan.
 */
package app.util2

import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import res.DrawableIds
import res.StringIds

fun Int.priceWithIcon(lineHeight: Int): Spannable {
    // For 5, value is " 5a" and the span covers index 2 to 3, the trailing a, only when the
    // resource places its argument first.
    val value = " ${this}a"
    val label = FuYaBaseApp.application.getString(StringIds.videoPrice, value)
    val img = FuYaBaseApp.application.getDrawable(DrawableIds.priceIcon)!!
        .apply { setBounds(0, 0, lineHeight, lineHeight) }
    val span = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> ImageSpan(img, DynamicDrawableSpan.ALIGN_CENTER)
        else -> ImageSpan(img, DynamicDrawableSpan.ALIGN_BOTTOM)
    }
    return SpannableStringBuilder(label).apply {
        setSpan(span, value.length - 1, value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun Int.labelWithIcon(resId: Int, last: Int, lineHeight: Int): Spannable {
    val value = " ${this} a"
    val label = FuYaBaseApp.application.getString(last).trim()
    val holder = FuYaBaseApp.application.getString(resId, "$value$label")
    val img = FuYaBaseApp.application.getDrawable(DrawableIds.labelIcon)!!.apply {
        setBounds(0, 0, lineHeight, lineHeight)
    }
    val span = ImageSpan(img, DynamicDrawableSpan.ALIGN_BOTTOM)
    return SpannableStringBuilder(holder).apply {
        // The span covers the character just before label, the argument's trailing a, so the
        // formatted argument must end the resource string.
        setSpan(span, holder.length - 1 - label.length, holder.length - label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
