/*
 * Serializable record of one event notification, identified by eid, with optional league and sport
 * ids.
 */
package com.main.iptv.sport_events.db

import java.io.Serializable

data class EventNotification(
    val eid: Int,
    val eventTitle: String?,
    val leagueName: String?,
    val dateTime: String?,
    val position: Int,
    val leagueId: Int = 0,
    val sportId: Int = 0
) : Serializable
