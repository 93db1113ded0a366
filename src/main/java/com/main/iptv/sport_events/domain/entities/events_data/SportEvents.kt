package com.main.iptv.sport_events.domain.entities.events_data

import com.google.gson.annotations.SerializedName
import com.main.iptv.sport_events.domain.entities.data.LeaguesMeta

/**
 * One page of events as the event requests answer it; the repository replaces data with the
 * events that have not started.
 */
data class SportEvents(
    @SerializedName("data") var data: List<EventDataItem> = listOf(),
    @SerializedName("meta") val meta: LeaguesMeta? = null
)
