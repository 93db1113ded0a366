/*
 * Holds one lineup entry as Gson reads it from JSON, binding each property to the snake_case key
 * in its SerializedName annotation. Nested arrays become typed lists, and per-player detail is
 * reached through lineupPlayers.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. A missing key then
 * leaves scalars null and lists empty. The rating and style fields stay strings, so they must be
 * parsed before any arithmetic.
 */
data class LineupData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("is_confirmed")
    var isConfirmed: Boolean? = null,
    @SerializedName("formation")
    var formation: String? = null,
    @SerializedName("avg_rating")
    var avgRating: String? = null,
    @SerializedName("attacking")
    var attacking: String? = null,
    @SerializedName("technical")
    var technical: String? = null,
    @SerializedName("defending")
    var defending: String? = null,
    @SerializedName("tactical")
    var tactical: String? = null,
    @SerializedName("creativity")
    var creativity: String? = null,
    @SerializedName("best_composition")
    var bestComposition: String? = null,
    @SerializedName("team")
    var team: ArrayList<Team> = arrayListOf(),
    @SerializedName("event")
    var event: ArrayList<Event> = arrayListOf(),
    @SerializedName("lineup_players")
    var lineupPlayers: ArrayList<LineupPlayers> = arrayListOf(),
    @SerializedName("missing_players")
    var missingPlayers: ArrayList<MissingPlayers> = arrayListOf()
)
