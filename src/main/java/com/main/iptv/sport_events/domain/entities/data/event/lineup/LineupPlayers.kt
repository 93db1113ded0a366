/*
 * Describes one player slot in a lineup, with shirt number, position, captain and substitute
 * flags. Gson fills it from each element of the lineup_players array.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * A missing scalar key leaves null rather than false or zero. The player details arrive as a list,
 * not a single object.
 */
data class LineupPlayers(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("position")
    var position: Int? = null,
    @SerializedName("shirt_number")
    var shirtNumber: Int? = null,
    @SerializedName("substitute")
    var substitute: Boolean? = null,
    @SerializedName("position_name")
    var positionName: String? = null,
    @SerializedName("position_key")
    var positionKey: String? = null,
    @SerializedName("is_captain")
    var isCaptain: Boolean? = null,
    @SerializedName("lineup")
    var lineup: ArrayList<String> = arrayListOf(),
    @SerializedName("player")
    var player: ArrayList<Player> = arrayListOf()
)
