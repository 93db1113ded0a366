/*
 * Holds the country name and flag nested in a referee record's JSON.
 */
package com.main.iptv.sport_events.domain.entities.data.examp.referee

import com.google.gson.annotations.SerializedName

data class Country (
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("flag")
    var flag: String? = null
)
