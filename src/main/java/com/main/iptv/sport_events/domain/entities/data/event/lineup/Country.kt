/*
 * Gson target pairing a country name with its flag value, either null when absent.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("name")
    var name: kotlin.String? = null,
    @SerializedName("flag")
    var flag: kotlin.String? = null
)
