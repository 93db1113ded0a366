package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * The league an event belongs to; absent keys stay null.
 */
data class League(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("sport_id") var sportId: Int? = null,
    @SerializedName("name") var name: String? = null
)
