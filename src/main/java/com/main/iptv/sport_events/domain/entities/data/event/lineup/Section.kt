package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * The section (country or region) of a team, league or event; absent keys stay null.
 */
data class Section(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null
)
