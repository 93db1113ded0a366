/*
 * Holds a home score's current and display values as nullable strings from JSON.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class HomeScore(
    @SerializedName("current")
    var current: kotlin.String? = null,
    @SerializedName("display")
    var display: kotlin.String? = null
)
