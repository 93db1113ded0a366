package com.main.iptv.sport_events.data

import com.main.iptv.sport_events.domain.entities.data.LeaguesUi
import com.main.iptv.sport_events.domain.entities.events_data.SportEvents

/**
 * Contract for sport data lookups: each call fetches one page, and callers ask for pages in
 * ascending order starting from 1.
 */
interface SportRepo {
    suspend fun getLeagues(sportId: Int, page: Int): LeaguesUi
    suspend fun getEvents(sportId: Int, leagueId: Int, page: Int): SportEvents
    /**
     * Searches for upcoming events across a given sport.
     *
     * @param query      The search keyword (e.g. team or event name).
     * @param sportId    The sport category ID.
     * @param page       The results page number for pagination.
     * @return SportEvents  Events matching the query and sport.
     */
    suspend fun searchEvents(query: String, sportId: Int, page: Int): SportEvents
}
