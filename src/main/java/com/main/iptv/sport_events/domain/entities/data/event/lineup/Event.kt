/*
 * Holds one sport event parsed from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName. Scalar values are kept as nullable Strings or an Int id, and nested
 * records such as teams, scores, league and venue are kept as lists of their own types. All
 * properties are mutable vars, so the object can be filled or changed after parsing.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin gives the class a no-argument constructor
 * that Gson can use; keys missing from the JSON then leave scalars null and lists empty instead of
 * failing. Nested keys such as home_team must arrive as JSON arrays to bind to the ArrayList
 * fields. Values such as attendance or round_number are Strings, so Gson stores a JSON number
 * there as its text; for example, 45000 becomes "45000".
 */
data class Event (

    @SerializedName("id")
    var id:Int?=null,
    @SerializedName("slug")
    var slug:String?=null,
    @SerializedName("name")
    var name:String?=null,
    @SerializedName("status")
    var status:String?=null,
    @SerializedName("status_more")
    var statusMore:String?=null,
    @SerializedName("time_details")
    var timeDetails:ArrayList<TimeDetails> = arrayListOf(),
    @SerializedName("home_team")
    var homeTeam:ArrayList<HomeTeam> = arrayListOf(),
    @SerializedName("away_team")
    var awayTeam:ArrayList<AwayTeam> = arrayListOf(),
    @SerializedName("start_at")
    var startAt:String?=null,
    @SerializedName("priority")
    var priority:String?=null,
    @SerializedName("home_score")
    var homeScore:ArrayList<HomeScore> = arrayListOf(),
    @SerializedName("away_score")
    var awayScore:ArrayList<AwayScore> = arrayListOf(),
    @SerializedName("winner_code")
    var winnerCode:String?=null,
    @SerializedName("aggregated_winner_code")
    var aggregatedWinnerCode:String?=null,
    @SerializedName("result_only")
    var resultOnly:String?=null,
    @SerializedName("coverage")
    var coverage:String?=null,
    @SerializedName("ground_type")
    var groundType:String?=null,
    @SerializedName("round_info")
    var roundInfo:ArrayList<RoundInfo> = arrayListOf(),
    @SerializedName("round_number")
    var roundNumber:String?=null,
    @SerializedName("series_count")
    var seriesCount:String?=null,
    @SerializedName("medias_count")
    var mediasCount:String?=null,
    @SerializedName("status_lineup")
    var statusLineup:String?=null,
    @SerializedName("first_supply")
    var firstSupply:String?=null,
    @SerializedName("cards_code")
    var cardsCode:String?=null,
    @SerializedName("event_data_change")
    var eventDataChange:ArrayList<EventDataChange> = arrayListOf(),
    @SerializedName("periods")
    var periods:ArrayList<Periods> = arrayListOf(),
    @SerializedName("periods_time")
    var periodsTime:ArrayList<PeriodsTime> = arrayListOf(),
    @SerializedName("lasted_period")
    var lastedPeriod:String?=null,
    @SerializedName("default_period_count")
    var defaultPeriodCount:String?=null,
    @SerializedName("attendance")
    var attendance:String?=null,
    @SerializedName("cup_match_order")
    var cupMatchOrder:String?=null,
    @SerializedName("cup_match_in_round")
    var cupMatchInRound:String?=null,
    @SerializedName("sport")
    var sport:ArrayList<Sport> = arrayListOf(),
    @SerializedName("section")
    var section:ArrayList<Section> = arrayListOf(),
    @SerializedName("season")
    var season:ArrayList<Season> = arrayListOf(),
    @SerializedName("league")
    var league:ArrayList<League> = arrayListOf(),
    @SerializedName("challenge")
    var challenge:ArrayList<Challenge> = arrayListOf(),
    @SerializedName("venue")
    var venue:ArrayList<Venue> = arrayListOf(),
    @SerializedName("referee")
    var referee:ArrayList<Referee> = arrayListOf()
)
