/*
 * Maps a number to one of five level drawables. Shared bounds such as 140 pick the lower level,
 * because the first matching branch wins.
 */
package app.pay

import app.billing.DrawableRes

object TierCalculator {
    // 按数值区间返回对应等级的资源
    fun levelForNumber(number: Int): Int {
        return when (number) {
            in 0..140 -> DrawableRes.level1
            in 140..280 -> DrawableRes.level2
            in 280..1600 -> DrawableRes.level3
            in 1600..3300 -> DrawableRes.level4
            else -> DrawableRes.level5
        }
    }
}
