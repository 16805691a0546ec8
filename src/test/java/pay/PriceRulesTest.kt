/*
 * Pins the figures of the price and tier helpers that the pay screens use. Amounts arrive in
 * hundredths of the currency unit, per-day prices divide that amount by a day count, rounding is
 * half up to two places, and diamond counts map to five tier drawables.
 */
package pay

import android.text.style.AbsoluteSizeSpan
import app.billing.DrawableRes
import app.pay.BigDecimalUtil
import app.pay.PriceFormatter
import app.pay.TierCalculator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.TestApplication

/** The price and tier calculators the pay screens show their figures with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class PriceRulesTest {
    @Test
    fun pricesInHundredths() {
        // 1999 hundredths is 19.99. IDR gets no decimals and grouped thousands: 7,500,000
        // hundredths is 75,000.
        assertEquals("19.99", PriceFormatter.formatAmount("USD", 1999))
        assertEquals("75,000", PriceFormatter.formatAmount("IDR", 7_500_000))
        assertEquals("USD$", PriceFormatter.getCurrencySymbol("USD"))
        val span = PriceFormatter.formatPriceSpan("USD", 99)
        assertEquals("USD$ 0.99", span.toString())
        // The size span covers only the first four characters, the currency symbol.
        assertEquals(0 to 4, span.getSpans(0, span.length, AbsoluteSizeSpan::class.java).single().let { span.getSpanStart(it) to span.getSpanEnd(it) })
        assertEquals("", PriceFormatter.formatPriceSpan(null, 99).toString())
    }

    @Test
    fun pricePerDay() {
        // 29.99 / 30 = 0.9997, rounded to 1.00. IDR 75,000 / 30 = 2500. 7.99 / 30 = 0.266, rounded
        // to 0.27.
        assertEquals("1.00", PriceFormatter.formatAmountWithDays("USD", 2999, "30"))
        assertEquals("2500", PriceFormatter.formatAmountWithDays("IDR", 7_500_000, "30"))
        assertEquals("USD$ 0.27", PriceFormatter.formatPriceSpanWithDays("USD", 799, "30").toString())
    }

    @Test
    fun roundingHalfUp() {
        assertEquals("0.33", BigDecimalUtil.divide2(1.0, 3.0).toPlainString())
        assertEquals("0.67", BigDecimalUtil.divide2(2.0, 3.0).toPlainString())
        // 10 / 4 = 2.5 rounds half up to 3; 5 / 2 keeps two places as 2.50.
        assertEquals("3", BigDecimalUtil.divideToInteger("10", "4").toPlainString())
        assertEquals("2.50", BigDecimalUtil.divideStrings("5", "2").toPlainString())
    }

    @Test
    fun tiersByDiamonds() {
        // Each pair sits on a tier edge: up to 140 is level1, 141 to 280 level2, 281 to 1600
        // level3, 1601 to 3300 level4, and 3301 or more level5. -1 is asserted to map to level5.
        val tiers = listOf(0, 140, 141, 280, 281, 1600, 1601, 3300, 3301, -1).map { TierCalculator.levelForNumber(it) }
        assertEquals(
            listOf(DrawableRes.level1, DrawableRes.level1, DrawableRes.level2, DrawableRes.level2, DrawableRes.level3,
                DrawableRes.level3, DrawableRes.level4, DrawableRes.level4, DrawableRes.level5, DrawableRes.level5),
            tiers,
        )
    }
}
