/*
 * Subscription commodity with price in hundredths of the currency unit; days and singlePrice build
 * display text from day, price and currency.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

import app.pay.BigDecimalUtil
import java.text.NumberFormat
import java.util.Locale

class FuYaSubCommoditie {
    var cid: String? = null
    var name: String? = null
    var icon: String? = null
    var discount: String? = null
    var currency: String? = null
    var price: Long = 0
    var value: String? = null
    var level: String? = null
    var most = false
    var day = 0

    var days: String = ""
        get() = (if (day <= 0) 1 else day).toString()
    val singlePrice: String
        get() {
            val curr: String?
            curr = if ("IDR" == currency) {
                val format = NumberFormat.getInstance(Locale.getDefault())
                currency.toString() + format.format(price / 100)
            } else {
                currency.toString() + BigDecimalUtil.divide2(price.toDouble(), 100.0)
            }
            return curr.toString()
        }

    override fun toString(): String {
        return "SubCommoditie(" +
                "cid=" + cid +
                ", name=" + name +
                ", price=" + price +
                ", level=" + level +
                ", icon=" + icon +
                ", discount=" + discount +
                ", value=" + value +
                ", most=" + most +
                ", day='" + day + '\''.toString() +
                ')'.toString()
    }

}
