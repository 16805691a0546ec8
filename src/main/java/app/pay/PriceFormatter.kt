/*
 * Turns a currency code and a price in hundredths into display text. The span builders join a
 * currency symbol, a space and an amount from formatAmount or formatAmountWithDays, then resize
 * only the symbol. formatKeepingSpans lets such a span be placed inside a string resource.
 */
package app.pay

import android.content.res.Resources
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import app.core.DensityUtil
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PriceFormatter {
    fun formatPriceSpan(currency: String?, price: Long?): SpannableString {
        // A missing currency or price gives an empty span rather than an exception.
        if (currency == null || price == null) {
            return SpannableString("")
        }
        val decompositePrice = formatAmount(currency, price)
        val currencySymbol: String = getCurrencySymbol(currency)
        val spannableString = SpannableString("$currencySymbol $decompositePrice")
        // The span covers only the symbol, from 0 to its length, at 12sp converted to pixels, so
        // the space and the amount keep the view's text size.
        spannableString.setSpan(
            AbsoluteSizeSpan(
                DensityUtil.spToPx(
                    FuYaBaseApp.instance(),
                    12f
                )
            ), 0, currencySymbol.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * The string [formatId] with [priceSpan] as its argument, keeping the price's spans, which
     * getString alone would drop.
     */
    fun formatKeepingSpans(resources: Resources, formatId: Int, priceSpan: Spanned): CharSequence {
        val price = priceSpan.toString()
        val text = resources.getString(formatId, price)
        val builder = SpannableStringBuilder(text)
        // If the price text is not found in the formatted string, no spans are copied and plain
        // text is returned.
        val start = text.indexOf(price)
        if (start >= 0) {
            TextUtils.copySpansFrom(priceSpan, 0, priceSpan.length, Any::class.java, builder, start)
        }
        return builder
    }

    fun formatPriceSpanWithDays(currency: String?, price: Long?, days: String?): SpannableString {
        if (currency == null || price == null || days == null) {
            return SpannableString("")
        }
        val decompositePrice = formatAmountWithDays(currency, price, days)
        val currencySymbol: String = getCurrencySymbol(currency)
        val spannableString = SpannableString("$currencySymbol $decompositePrice")
        // AbsoluteSizeSpan without the dip flag takes pixels, so this is 20 raw pixels rather than
        // the sp conversion used in formatPriceSpan.
        spannableString.setSpan(
            AbsoluteSizeSpan(20), 0,
            currencySymbol.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun getCurrencySymbol(currency: String): String {
        val currency1 = Currency.getInstance(currency)

        // A symbol shorter than two characters gets the code in front, so a one-character $ for
        // USD gives USD$; longer symbols are used as they are.
        return if (currency1.symbol.length < 2) {
            currency + currency1.symbol
        } else {
            currency1.symbol
        }
    }

    fun formatAmount(currency: String, price: Long): String {
        return when (currency) {
            "IDR" -> NumberFormat.getInstance(Locale.getDefault()).format(price / 100)
            else -> BigDecimalUtil.divide2(price.toDouble(), 100.0).toString()
        }
    }

    fun formatAmountWithDays(currency: String, price: Long, days: String): String {
        // The price is first scaled to two decimals and then divided by days. For example, 3000
        // over 7 days is 30.00 / 7, which gives 4 for IDR and 4.29 otherwise.
        return BigDecimalUtil.divide2(price.toDouble(), 100.0).run {
            when (currency) {
                "IDR" -> {
                    BigDecimalUtil.divideToInteger(this.toString(), days).toString()
                }
                else -> {
                    BigDecimalUtil.divideStrings(this.toString(), days).toString()
                }
            }
        }
    }

}
