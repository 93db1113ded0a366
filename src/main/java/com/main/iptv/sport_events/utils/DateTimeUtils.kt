/*
 * Helpers that convert event times between epoch milliseconds and text, build millisecond
 * durations, and produce the yyyy-MM-dd start and end dates of a range running from today to about
 * a month ahead. Formatting uses the device's default time zone, while convertDateToMillis parses
 * as UTC.
 */
package com.main.iptv.sport_events.utils

import com.main.iptv.sport_events.domain.entities.events_data.EventDataItem

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateTimeUtils {

    /**
     * True only when the event's start is strictly after the current clock, so an event starting
     * at this very millisecond counts as started.
     */
    fun EventDataItem.notStarted(): Boolean {
        val now = System.currentTimeMillis()
        return startAtMillis > now
    }

    fun formatToTime(time: Long): String {
        val formatter = SimpleDateFormat("HH:mm")
        return formatter.format(Date(time))
    }

    fun formatToDate(time: Long): String {
        val formatter = SimpleDateFormat("MMM dd, yyyy")
        return formatter.format(Date(time))
    }

    /**
     * Durations in milliseconds built up from minutes: minutes(1) is 60000, hour(1) is minutes(60)
     * or 3600000, and day(1) is 86400000.
     */
    fun day(day: Int) = day * hour(24)
    fun hour(hour: Int) = minutes(60) * hour
    fun minutes(min: Int) = min * 1000L * 60L

    /**
     * Reads the text as UTC wall-clock time, so "1970-01-01 00:01:00" gives 60000; text that fails
     * to parse returns 0.
     */
    fun convertDateToMillis(date: String) : Long {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return try {
            format.timeZone = TimeZone.getTimeZone("UTC")
            val timeInMillis = format.parse(date).time
            timeInMillis
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Today's date in the default time zone, written in getFormat's pattern.
     */
    fun findStartDate(): String {
        val date = Date(System.currentTimeMillis())
        return getFormat().format(date)
    }

    fun findEndDate(): String {
        // About one month ahead (30.4375 days)
        val date = Date(System.currentTimeMillis() + 2629800000L)
        return getFormat().format(date)
    }

    /**
     * A new instance on each call, so no formatter state is shared between callers.
     */
    fun getFormat(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }


}
