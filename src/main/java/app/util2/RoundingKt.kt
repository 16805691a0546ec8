/*
 * Rounds a float half-up to scale decimals through a BigDecimal of its exact double value.
 */
package app.util2

import java.math.BigDecimal

fun Float.roundToScale(scale: Int): Float = BigDecimal(this.toDouble()).setScale(scale, BigDecimal.ROUND_HALF_UP).toFloat()
