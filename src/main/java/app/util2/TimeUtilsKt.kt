/*
 * Helpers for millisecond timestamps: whole years elapsed, counted in 365-day years and truncated,
 * and date formatting through DateUtils.
 */
package app.util2

import app.core.DateUtils

fun Long.yearsSince(): Int {
    val millis: Long = 1000L * 60L * 60L * 24L * 365L
    return ((System.currentTimeMillis() - this) / millis).toInt()
}

fun Long.formatDate(): String {
    return DateUtils.formatDate(this, DateUtils.getDateFormat())
}
