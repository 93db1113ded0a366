/*
 * Retrofit declarations of the sports HTTP endpoints, each a suspend function returning the parsed
 * response body. The events/search calls send every filter as query parameters on a POST, with
 * status defaulting to not-started events. The two getEvents overloads differ only by league_id,
 * and SportRepoImpl picks between them.
 */
package com.main.iptv.sport_events.data

import com.main.iptv.sport_events.domain.entities.data.examp.LineupApi
import com.main.iptv.sport_events.domain.entities.data.examp.referee.RefereeApi
import com.main.iptv.sport_events.domain.entities.events_data.SportEvents
import com.main.iptv.sport_events.ui.leagues_request.LeaguesResponse

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SportService {

    @POST("events/search")
    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    /**
     * Limits the search to one league and is used when leagueId is positive; since status has a
     * default, callers pass the later arguments by name.
     */
    suspend fun getEvents(
        @Query("sport_id") sportId: Int,
        @Query("league_id") leagueId: Int,
        @Query("status") status: String = "notstarted",
        @Query("date_start") dateStart: String,
        @Query("date_end") dateEnd: String,
        @Query("page") page: Int,
    ): SportEvents

    @POST("events/search")
    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    /**
     * Same search without league_id; SportRepoImpl uses it for getLeagues and for a leagueId of
     * zero or less.
     */
    suspend fun getEvents(
        @Query("sport_id") sportId: Int,
        @Query("status") status: String = "notstarted",
        @Query("date_start") dateStart: String,
        @Query("date_end") dateEnd: String,
        @Query("page") page: Int,
    ): SportEvents



    @POST("events/search")
    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    /**
     * Sends no sport_id, so results are not limited to one sport.
     */
    suspend fun getNewEvents(
        @Query("status") status: String = "notstarted",
        @Query("date_start") dateStart: String,
        @Query("date_end") dateEnd: String,
        @Query("page") page: Int,
    ): SportEvents

    @POST("events/search-similar-name")
    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    /**
     * Name search within one sport; the repository passes DateTimeUtils.findStartDate() as date
     * and then discards events already started.
     */
    suspend fun searchThroughSportEvents(
        @Query("name") query: String,
        @Query("sport_id") sportId: Int,
        @Query("page") page: Int,
        @Query("date") date: String
    ): SportEvents



    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    @GET("sports/{sportId}/leagues")
    suspend fun getLeagues(
        @Path("sportId") id: Int,
        @Query("page") page: Int
    ): LeaguesResponse



    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    @GET("events/{eventId}/lineups")
    suspend fun getLineupEvent(
        @Path("eventId") id: Int
    ):LineupApi


    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    @GET("managers/{managerId}")
    suspend fun getManager(
        @Path("managerId") id: Int
    ):RefereeApi


    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    /**
     * The path placeholder is named managerId but is filled with the id passed here for the
     * referee lookup.
     */
    @GET("referees/{managerId}")
    suspend fun getReferee(
        @Path("managerId") id: Int
    ):RefereeApi

    @GET("events/{eventId}")
    suspend fun getSingleEvent(
        @Path("eventId") id: Int
    ):SportEvents


    @Headers(
        "X-RapidAPI-Host: sportscore1.p.rapidapi.com",
        "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"
    )
    /**
     * Plain GET filtered by date_from instead of the date_start/date_end window used by
     * events/search; status defaults to both live and not-started events.
     */
    @GET("events")
    suspend fun getOngoingOrUpcomingEvents(
        @Query("sport_id") sportId: Int,
        @Query("status") status: String = "live,notstarted",
        @Query("date_from") dateFrom: String
    ): SportEvents
}
