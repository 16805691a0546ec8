/*
 * Pairs a currency name with its rate, defaulting to empty and 1.
 */
package com.dalvotix.`fun`.libraryfuyabase.data.model

class ScaleItem(
        /// 汇率类型
        var currency:String? = "",
        /// 汇率
        var value:Float = 1f
)
