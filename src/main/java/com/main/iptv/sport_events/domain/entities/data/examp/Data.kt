/*
 * Models one team's lineup for one event as parsed by Gson. Scalar ids, ratings and formation sit
 * beside the nested team and the player lists, and teamId and eventId link the record to its team
 * and event.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName
import com.main.iptv.sport_events.domain.entities.data.event.lineup.Team

/**
 * Scalars default to null, while team starts as a new Team() and both player lists start empty, so
 * keys missing from the JSON leave a usable object and lists rather than null.
 */
data class Data(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("team_id")
    var teamId: Int? = null,
    @SerializedName("event_id")
    var eventId: Int? = null,
    @SerializedName("is_confirmed")
    var isConfirmed: Boolean? = null,
    @SerializedName("formation")
    var formation: String? = null,
    @SerializedName("avg_rating")
    var avgRating: Double? = null,
    @SerializedName("attacking")
    var attacking: Double? = null,
    @SerializedName("technical")
    var technical: Double? = null,
    @SerializedName("defending")
    var defending: Double? = null,
    @SerializedName("tactical")
    var tactical: Double? = null,
    @SerializedName("creativity")
    var creativity: Double? = null,
    @SerializedName("best_composition")
    var bestComposition: Double? = null,
    @SerializedName("team")
    var team: Team? = Team(),
    @SerializedName("lineup_players")
    var lineupPlayers: ArrayList<LineupPlayers> = arrayListOf(),
    @SerializedName("missing_players")
    var missingPlayers: ArrayList<MissingPlayers> = arrayListOf()
)
