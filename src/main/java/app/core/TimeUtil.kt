package app.core

/**
 * 时间显示
 */
object TimeUtil {
    /** A day as the app shows dates, e.g. 2025-03-01. */
    fun formatTime(time: Long): String = DateUtils.formatDate(time, DateUtils.getDateFormat())

    /** The VIP badge shown by the user's own messages; 0 (none) below level 1. */
    fun getLevelRes(level: Int): Int = if (level > 0) com.dalvotix.`fun`.ceri.R.drawable.im_vip_badge else 0
}
