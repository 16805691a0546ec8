/*
 * Adds an Int extension that puts the number and a trailing letter a into a string resource, then
 * replaces that letter with a price icon through an ImageSpan.
 */
package app.widget

import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import app.base.DrawableIds
import app.base.ModuleStrings
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp

fun Int.createPriceSpan(): Spannable {
    val price = " ${this}a"
    val priceTips = FuYaBaseApp.instance().getString(ModuleStrings.videoPrice, price)
    // ALIGN_CENTER exists only from API 29, so older releases fall back to ALIGN_BOTTOM.
    val aDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ImageSpan(
            FuYaBaseApp.instance(),
            DrawableIds.priceIcon,
            DynamicDrawableSpan.ALIGN_CENTER
        )
    } else {
        ImageSpan(
            FuYaBaseApp.instance(),
            DrawableIds.priceIcon,
            DynamicDrawableSpan.ALIGN_BOTTOM
        )
    }
    val priceSpanStr = SpannableStringBuilder(priceTips)
    // Offsets come from price, not priceTips. For 50, price is " 50a" and the span covers index 3
    // to 4 of the full text, which is the letter a only when the resource text begins with the
    // argument.
    priceSpanStr.setSpan(aDrawable, price.length - 1, price.length, SPAN_EXCLUSIVE_EXCLUSIVE)
    return priceSpanStr
}
