/*
 * Carries the period_4_time JSON value as an unparsed string, which stays null when missing.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class PeriodsTime (

  @SerializedName("period_4_time" ) var period4Time : String? = null

)
