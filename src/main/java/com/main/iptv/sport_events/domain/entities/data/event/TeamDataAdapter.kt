/*
 * Bundles one team's name, score, referee, match status, stats and lineup for display.
 */
package com.main.iptv.sport_events.domain.entities.data.event

data class TeamDataAdapter(
    val name:String,
    val score:Int,
    val refereeName : String?,
    val status : StatusEvent,
    val stats: StatsDataAdapter,
    val lineup : LineupDataAdapter
)
