/*
 * Records a player tied to a lineup with a text type and a numeric reason, parsed from JSON with
 * Gson.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

/**
 * As in the lineup entries, player defaults to a new Player instance.
 */
data class MissingPlayers(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("player_id")
    var playerId: Int? = null,
    @SerializedName("lineup_id")
    var lineupId: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("reason")
    var reason: Int? = null,
    @SerializedName("player")
    var player: Player? = Player()
)
