/*
 * Holds two optional strings that Gson fills from the JSON keys "prefix" and "initial", each left
 * null when its key is absent.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class TimeDetails(

  @SerializedName("prefix"  ) var prefix  : String? = null,
  @SerializedName("initial" ) var initial : String? = null

)
