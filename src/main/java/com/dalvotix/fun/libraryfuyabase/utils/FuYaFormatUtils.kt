/*
 * Date and duration formatting helpers, plus an upload file-name builder that reads the stored
 * user id and adds a timestamp.
 */
package com.dalvotix.`fun`.libraryfuyabase.utils

import androidx.annotation.Keep

import app.util.MmkvStore

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 格式化日期
fun formatDate(dataformat: String, time: Long): String {
    val simpleDateFormat =
        SimpleDateFormat(dataformat, Locale.getDefault())
    val date = Date(time)
    return simpleDateFormat.format(date)
}

// 格式化时分秒
fun formatHourMinuteSecond(itime: Long): String {
    // Hours are not wrapped at 24, so 3725 seconds gives "01:02:05" and 90000 seconds gives
    // "25:00:00".
    val hour = itime / 3600
    return (if (hour == 0L) "00" else if (hour <= 9) "0$hour" else "" + hour) + ":" + formatMinuteSecond(
        itime
    )
}

// 格式化分秒
fun formatMinuteSecond(itime: Long): String {
    // Minutes wrap at 60 and each part is padded to two digits, so 125 seconds gives "02:05".
    val minute = itime / 60 % 60
    val second = itime % 60
    return (if (minute == 0L) "00" else if (minute <= 9) "0$minute" else "" + minute) + ":" + (if (second == 0L) "00" else if (second <= 9) "0$second" else "" + second)
}

// 获取今天的日期
@Keep
fun getNowDay(): Long {
    val formatDate = formatDate("yyyyMMdd", System.currentTimeMillis())
    // Returns the date as a number, for example 20240315, or 0 if the text cannot be parsed.
    return formatDate.toLongOrNull() ?: run {
        return 0
    }
}

// 格式化斜杠风格日期
fun formatSlashDate(time: Long): String {
    return formatDate("yyyy/MM/dd", time)
}

/*
* 构建上传文件名
* */
fun buildUploadName(name: String, original: String): String {
    val myId = MmkvStore.instance.getInt("my_user_id")
    val time = System.currentTimeMillis()
    // 从最后一个. 的前一个字符开始截取
    val subStr = original.substring((original.lastIndexOf(".") - 1).coerceAtLeast(0))
    return "${myId}_${time}_${name}${subStr}"
}
