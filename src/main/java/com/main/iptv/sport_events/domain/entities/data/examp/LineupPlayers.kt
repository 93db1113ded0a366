/*
 * Describes one lineup entry parsed by Gson, linking a player id to a lineup id with position,
 * shirt number and flags.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-arg constructor, and keys absent from the
 * JSON keep these values; player starts as a new Player rather than null.
 */
data class LineupPlayers(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("player_id")
    var playerId: Int? = null,
    @SerializedName("lineup_id")
    var lineupId: Int? = null,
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
    @SerializedName("player")
    var player: Player? = Player()
)
