/*
 * Gson model holding a host's country and flag, both nullable and defaulting to null.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class Host(
    @SerializedName("country") var country: String? = null,
    @SerializedName("flag") var flag: String? = null
)
