package com.gallarix.user.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 相对时间: a "yyyy-MM-dd HH:mm:ss" time as 刚刚 / N分钟前 / N小时前 / N天前, or its date when a month or
 * more has passed; text that is not such a time is shown as it is.
 */
object RelativeDateFormatUtil {
    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    fun FormatTime(time: String?): String {
        if (time.isNullOrEmpty()) return ""
        val date = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)
        } catch (e: Exception) {
            null
        } ?: return time
        val passed = System.currentTimeMillis() - date.time
        return when {
            passed < MINUTE -> "刚刚"
            passed < HOUR -> "${passed / MINUTE}分钟前"
            passed < DAY -> "${passed / HOUR}小时前"
            passed < 30 * DAY -> "${passed / DAY}天前"
            else -> time.substring(0, 10)
        }
    }
}
