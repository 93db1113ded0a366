package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * The season an event is played in; absent keys stay null.
 */
data class Season(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null
)
