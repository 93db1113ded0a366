/*
 * Holds a name read from the JSON key en, which stays null when absent.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class NameTranslations (

  @SerializedName("en" ) var en : String? = null

)
