package app.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期与时长格式化
 */
object DateUtils {

    fun now(): Long = System.currentTimeMillis()

    fun getDateFormat(): String = "yyyy-MM-dd"

    fun formatDate(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(time))

    /**
     * Seconds as m:ss, or h:mm:ss from one hour on.
     */
    fun formatDuration(seconds: Long): String {
        val s = maxOf(seconds, 0)
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
        else String.format(Locale.US, "%d:%02d", s / 60, s % 60)
    }

    /**
     * A message time: the clock time today, else the date and time.
     */
    fun formatTimestamp(time: Long): String =
        formatDate(time, if (formatDate(time, getDateFormat()) == formatDate(now(), getDateFormat())) "HH:mm" else "yyyy-MM-dd HH:mm")

    /**
     * "just now" within a minute, minutes and hours ago within a day, else the date.
     */
    fun formatRelativeTime(time: Long): String {
        val diff = now() - time
        return when {
            diff < 60_000L -> "just now"
            diff < 3_600_000L -> "${diff / 60_000L} min ago"
            diff < 86_400_000L -> "${diff / 3_600_000L} h ago"
            else -> formatDate(time, getDateFormat())
        }
    }

    fun getNowTimestampString(): String = now().toString()
}
