package com.main.iptv.sport_events.domain.entities.events_data

import com.main.iptv.sport_events.domain.entities.data.event.lineup.League

/**
 * A row of the leagues list; id is the league id (-1 for all events of the sport).
 */
data class LeagueItemUI(
    val sportId: Int,
    val name: String,
    val id: Int
)

/**
 * A league without an id or a name has no row.
 */
fun League.toUI(): LeagueItemUI? {
    val id = id ?: return null
    val name = name ?: return null
    return LeagueItemUI(sportId ?: 0, name, id)
}
