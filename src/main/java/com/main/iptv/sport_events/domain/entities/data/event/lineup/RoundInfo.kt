package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * The round of an event within its season; absent keys stay null.
 */
data class RoundInfo(
    @SerializedName("round") var round: Int? = null,
    @SerializedName("name") var name: String? = null
)
