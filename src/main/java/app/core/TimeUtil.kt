package app.core

/**
 * 时间显示
 */
object TimeUtil {
    /** A day as the app shows dates, e.g. 2025-03-01. */
    fun formatTime(time: Long): String = DateUtils.formatDate(time, DateUtils.getDateFormat())
}
