/*
 * Wraps a list of LeagueItemUI entries read from the JSON key data, empty by default.
 */
package com.main.iptv.sport_events.domain.entities.data

import com.google.gson.annotations.SerializedName
import com.main.iptv.sport_events.domain.entities.events_data.LeagueItemUI

data class LeaguesUi(
    @SerializedName("data") val data: List<LeagueItemUI> = listOf()
)
