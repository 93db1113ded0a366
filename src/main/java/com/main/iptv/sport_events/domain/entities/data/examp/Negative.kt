/*
 * Pairs a feature label with an integer value, both nullable and parsed by Gson.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

data class Negative(
    @SerializedName("feature")
    var feature: String? = null,
    @SerializedName("value")
    var value: Int? = null
)
