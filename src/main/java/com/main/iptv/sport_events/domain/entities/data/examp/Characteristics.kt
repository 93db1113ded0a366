/*
 * Wraps the JSON "positive" array as a list of Positive entries, which is empty by default.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

data class Characteristics(
    @SerializedName("positive")
    var positive: ArrayList<Positive> = arrayListOf()
)
