/*
 * Formats a millisecond duration as mm:ss, or hh:mm:ss when hours are non-zero, and blanks a
 * result of "00:00".
 */
package com.main.iptv.phone_media.utils

object TimeFormatUtil {

	fun convertToUiDuration(timeInMilli: Long): String {
		val seconds = timeInMilli / 1000 % 60
		val minutes = (timeInMilli / 1000 / 60) % 60
		// Hours wrap at 24, so 90,061,000 ms shows as "01:01:01".
		val hour = (timeInMilli / 1000 / 60 / 60) % 24

		val text = if (hour > 0) {
			String.format("%02d:%02d:%02d", hour, minutes, seconds)
		} else {
			String.format("%02d:%02d", minutes, seconds)
		}
		return if (text == "00:00") {
			""
		} else {
			text
		}
	}
}
