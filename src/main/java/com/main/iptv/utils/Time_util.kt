/*
 * Formats a millisecond duration as m:ss or h:mm:ss, padding every field after the first to two
 * digits.
 */
package com.main.iptv.utils

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

val format = DecimalFormat("00")

private fun Float.toTime(): String {
    val milliSeconds = this.toLong()
    val seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
    if (seconds < 60) {
        return "0:${format.format(seconds)}"
    } else {
        val minutes = seconds / 60
        val extraSeconds = seconds % 60

        if (minutes < 60) {
            return "${minutes}:${format.format(extraSeconds)}"
        } else {
            val hours = minutes / 60
            val extraMinutes = minutes % 60
            // For example, 3725000 ms is 3725 s and 62 minutes, so 1 hour, 2 extra minutes and
            // 3725 - 3600 - 120 = 5 s, giving "1:02:05".
            val seconds = seconds - (hours * 3600) - (extraMinutes * 60)
            return "${hours}:${format.format(extraMinutes)}:${format.format(seconds)}"
        }
    }

}
