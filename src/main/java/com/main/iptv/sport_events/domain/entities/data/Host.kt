/*
 * A host's country and flag strings, which Gson fills from the matching JSON keys.
 */
package com.main.iptv.sport_events.domain.entities.data

import com.google.gson.annotations.SerializedName

data class Host(
    @SerializedName("country")
    val country: String = "",
    @SerializedName("flag")
    val flag: String = ""
)
