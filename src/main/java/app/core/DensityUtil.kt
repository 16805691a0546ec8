/*
 * Converts dp and sp to pixels with applyDimension and the display metrics. The other four
 * functions forward to these two, and @JvmStatic lets Java call each one on DensityUtil directly.
 */
package app.core

import android.content.Context
import android.util.TypedValue

/**
 * dp and sp to pixels for the context's display; results are rounded to whole pixels.
 */
object DensityUtil {
    /**
     * Adding 0.5f before toInt rounds half up for positive values; for example, 10 dp at density
     * 2.75 gives 27.5, which becomes 28.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int = spToPx(context, sp)
}
