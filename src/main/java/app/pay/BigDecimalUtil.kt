/*
 * Divides two numbers as BigDecimal and rounds half up, to two decimals in the double and string
 * versions and to none in divideToInteger.
 */
package app.pay

import java.math.BigDecimal

/**
 * 大数转换工具
 */

object BigDecimalUtil {

    fun divide2(v1: Double, v2: Double): BigDecimal {
        // valueOf goes through the double's string form, so 0.1 stays 0.1 rather than its long
        // binary expansion.
        val bigDecimal1 = BigDecimal.valueOf(v1)
        val bigDecimal2 = BigDecimal.valueOf(v2)
        return bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * Text that is not a number makes the constructor throw NumberFormatException, and a zero
     * divisor throws ArithmeticException in any of these methods.
     */
    fun divideStrings(v1: String, v2: String): BigDecimal {
        val bigDecimal1 = BigDecimal(v1)
        val bigDecimal2 = BigDecimal(v2)
        return bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP)
    }

    fun divideToInteger(v1: String, v2: String): BigDecimal {
        val bigDecimal1 = BigDecimal(v1)
        val bigDecimal2 = BigDecimal(v2)
        return bigDecimal1.divide(bigDecimal2, 0, BigDecimal.ROUND_HALF_UP)
    }
}
