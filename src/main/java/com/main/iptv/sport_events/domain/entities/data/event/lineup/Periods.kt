/*
 * Holds the current period from the JSON key current as raw, unparsed text.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class Periods (

  @SerializedName("current" ) var current : String? = null

)
