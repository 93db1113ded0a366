/*
 * Gson model of one named ability, with an integer value and an integer full average.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

data class Ability(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("value")
    var value: Int? = null,
    @SerializedName("full_average")
    var fullAverage: Int? = null
)
