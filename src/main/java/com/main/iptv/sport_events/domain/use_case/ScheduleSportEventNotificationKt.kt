/*
 * Builds the EventNotification record that ScheduleSportEventNotification stores after a reminder
 * is scheduled.
 */
@file:JvmName("ScheduleSportEventNotificationKt")

package com.main.iptv.sport_events.domain.use_case

import android.content.Context
import android.util.Log
import com.main.iptv.sport_events.R
import com.main.iptv.sport_events.db.EventNotification
import com.main.iptv.sport_events.domain.entities.events_data.EventDataItem
import java.text.SimpleDateFormat
import java.util.Date

internal fun createEventNotificationFromItemData(
    context: Context,
    event: EventDataItem,
    position: Int
): EventNotification {
    // With no league, the name falls back to the league_def string and the id to 0. dateTime
    // formats the event start, not the reminder time, in the device's default locale and time
    // zone, and keeps the pattern's trailing space.
    val notification = EventNotification(
        eid = event.id,
        eventTitle = event.name,
        leagueName = event.league?.name ?: context.getString(R.string.league_def),
        dateTime = SimpleDateFormat("HH:mm dd-MM-yyyy ").format(Date(event.startAtMillis)),
        position = position,
        leagueId = event.league?.id ?: 0
    )

    Log.d(
        "ScheduleSportEventNotification",
        "createEventNotificationFromItemData: Created event notification for event id ${event.id}"
    )
    return notification
}
