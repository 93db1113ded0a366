/*
 * Holds a sports venue read from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so missing keys stay null; stadiumCapacity is
 * kept as text.
 */
data class Venue(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("stadium")
    var stadium: String? = null,
    @SerializedName("stadium_capacity")
    var stadiumCapacity: String? = null,
    @SerializedName("country_name")
    var countryName: String? = null,
    @SerializedName("country_flag")
    var countryFlag: String? = null
)
