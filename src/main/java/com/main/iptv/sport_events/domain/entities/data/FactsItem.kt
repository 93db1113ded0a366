/*
 * A name and value pair that Gson reads from the JSON keys name and value.
 */
package com.main.iptv.sport_events.domain.entities.data

import com.google.gson.annotations.SerializedName

data class FactsItem(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("value")
    val value: String = ""
)
