/*
 * Wraps the list of stat rows shown for one team.
 */
package com.main.iptv.sport_events.domain.entities.data.event

data class StatsDataAdapter(
    val listStates : List<StatsItem>
)
