/*
 * Gson target holding only the country value as a nullable string.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("country")
    var country: kotlin.String? = null
)
