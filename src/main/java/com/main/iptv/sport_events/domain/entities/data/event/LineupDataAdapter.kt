/*
 * Holds one team's lineup rows in list order.
 */
package com.main.iptv.sport_events.domain.entities.data.event

data class LineupDataAdapter(
    val listStates : ArrayList<LineupDataItem>
)
