/*
 * Holds the away side's score as Gson-mapped text: a current value and a display value.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

    data class AwayScore(
        @SerializedName("current"  ) var current : String? = null,
        @SerializedName("display"  ) var display : String? = null
    )
