/*
 * Holds one sports event as parsed from JSON, with scalar ids, status text and scores next to
 * nested team, league, season, round and challenge objects. Each property listed under a
 * @SerializedName annotation is read from the snake_case key named in that annotation. The last
 * three properties are mutable vars with no annotation, so they can be set after the object is
 * built.
 */
package com.main.iptv.sport_events.domain.entities.events_data

import com.google.gson.annotations.SerializedName
import com.main.iptv.sport_events.domain.entities.data.event.lineup.AwayScore
import com.main.iptv.sport_events.domain.entities.data.event.lineup.AwayTeam
import com.main.iptv.sport_events.domain.entities.data.event.lineup.Challenge
import com.main.iptv.sport_events.domain.entities.data.event.lineup.HomeScore
import com.main.iptv.sport_events.domain.entities.data.event.lineup.HomeTeam
import com.main.iptv.sport_events.domain.entities.data.event.lineup.League
import com.main.iptv.sport_events.domain.entities.data.event.lineup.RoundInfo
import com.main.iptv.sport_events.domain.entities.data.event.lineup.Season
import com.main.iptv.sport_events.domain.entities.data.event.lineup.Section
import com.main.iptv.sport_events.domain.entities.data.event.lineup.Sport

/**
 * The Kotlin defaults apply only when the constructor is called from code. Several parameters have
 * no default, so there is no no-arg constructor. Unless Gson is given an instance creator, it then
 * builds the object without running the constructor, and a missing key leaves null or zero even in
 * a non-null property. The generated equals and hashCode include the three vars, so changing one
 * while the item sits in a hash set or map key breaks lookups.
 */
data class EventDataItem(

	@SerializedName("sport_id")
	val sportId: Int = 0,

	@SerializedName("home_team_id")
	val homeTeamId: Int = 0,

	@SerializedName("challenge_id")
	val challengeId: Int = 0,

	@SerializedName("section")
	val section: Section,

	@SerializedName("start_at")
	val startAt: String = "",

	@SerializedName("away_team")
	val awayTeam: AwayTeam,

	@SerializedName("season")
	val season: Season,

	@SerializedName("referee_id")
	val refereeId: Int? = 0,

	@SerializedName("id")
	val id: Int = 0,

	@SerializedName("status_more")
	val statusMore: String = "",

	@SerializedName("slug")
	val slug: String = "",

	@SerializedName("status_lineup")
	val statusLineup: Int? = null,

	@SerializedName("coverage")
	val coverage: Int = 0,

	@SerializedName("round_number")
	val roundNumber: Int = 0,

	@SerializedName("home_score")
	val homeScore: HomeScore,

	@SerializedName("away_score")
	val awayScore: AwayScore,

	@SerializedName("league")
	val league: League?,

	@SerializedName("season_id")
	val seasonId: Int = 0,

	@SerializedName("priority")
	val priority: Int = 0,

	@SerializedName("event_data_change")
	val eventDataChange: String = "",

	@SerializedName("winner_code")
	val winnerCode: Int = 0,

	@SerializedName("result_only")
	val resultOnly: Boolean = false,

	@SerializedName("round_info")
	val roundInfo: RoundInfo,

	@SerializedName("name")
	val name: String = "",

	@SerializedName("cards_code")
	val cardsCode: String = "",

	@SerializedName("challenge")
	val challenge: Challenge,

	@SerializedName("away_team_id")
	val awayTeamId: Int = 0,

	@SerializedName("home_team")
	val homeTeam: HomeTeam,

	@SerializedName("sport")
	val sport: Sport,

	@SerializedName("league_id")
	val leagueId: Int = 0,

	@SerializedName("status")
	val status: String = "",

	var startAtMillis: Long = 0,

	var startAtTime: String? = "00:00",

	var startAtDate: String? = "0 Mon"
)
