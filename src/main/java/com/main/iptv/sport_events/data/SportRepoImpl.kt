/*
 * Fetches sport events from SportService for a date window built by DateTimeUtils and turns them
 * into UI-ready data. getLeagues builds the league list from each page of events. It remembers the
 * league ids already returned in addedLeaguesIds, so pages are meant to be requested in order
 * starting at 1, which resets that set. getEvents and searchEvents drop events that have already
 * started. They fill each kept event's start millis, date and time fields in place, then return
 * the same SportEvents object with its data list replaced.
 */
package com.main.iptv.sport_events.data

import android.content.Context

import com.main.iptv.sport_events.db.EventNotificationRepository
import com.main.iptv.sport_events.domain.entities.data.LeaguesUi
import com.main.iptv.sport_events.domain.entities.events_data.LeagueItemUI
import com.main.iptv.sport_events.domain.entities.events_data.SportEvents
import com.main.iptv.sport_events.domain.entities.events_data.toUI
import com.main.iptv.sport_events.utils.DateTimeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.annotation.Single

@Single(binds = [SportRepo::class])
class SportRepoImpl(
    private val service: SportService,
    private val notificationRepository: EventNotificationRepository,
    private val context: Context
) : SportRepo {
    /**
     * Shared across calls and guarded by synchronized blocks; holds the league ids returned since
     * the last page-1 request so that later pages skip them.
     */
    private val addedLeaguesIds: ArrayList<Int> = arrayListOf()
    companion object {
        const val TAG = "SportRepo"
    }


    // get leagues
    override suspend fun getLeagues(sportId: Int, page: Int) = withContext(Dispatchers.IO) {
            // Page 1 begins a new listing, so the dedup set is emptied; any other page keeps
            // adding to it.
            page.takeIf { it == 1 }?.apply {
                synchronized(addedLeaguesIds) { addedLeaguesIds.clear() }
            }
            val events = service.getEvents(
                sportId,
                dateStart = DateTimeUtils.findStartDate(),
                dateEnd = DateTimeUtils.findEndDate(),
                page = page,
            )
            val allLeagues: ArrayList<LeagueItemUI> = arrayListOf()
            synchronized(addedLeaguesIds) { events.data.forEach { item ->
                val light: LeagueItemUI? = item.league?.toUI()
                // Example: page 1 yields leagues 5 and 7; if page 2's events belong to leagues 7
                // and 9, only league 9 is added. Events whose league is null are skipped.
                if (light != null && !addedLeaguesIds.contains(item.league?.id)) {
                    allLeagues.add(light)
                    addedLeaguesIds.add(item.league?.id!!)
                }
            } }
            LeaguesUi(allLeagues)
        }



    //get events
    override suspend fun getEvents(sportId: Int, leagueId: Int, page: Int): SportEvents {
        // A leagueId of zero or less means no league filter, so the overload without league_id is
        // called.
        val events = if (leagueId <= 0) {
             service.getEvents(
                sportId,
                dateStart = DateTimeUtils.findStartDate(),
                dateEnd = DateTimeUtils.findEndDate(),
                page = page,
            )
        } else {
            service.getEvents(
                sportId, leagueId,
                dateStart = DateTimeUtils.findStartDate(),
                dateEnd = DateTimeUtils.findEndDate(),
                page = page,
            )
        }
        val filteredEvents = events.data.mapNotNull {
            val millis = DateTimeUtils.convertDateToMillis(it.startAt)
            // Drops events that have started or start within the next 10 seconds; an event at
            // now+5000 ms gives 5000 - 10000 < 0 and is removed.
            if (millis - (System.currentTimeMillis() + 10000) <= 0L) null
            else {
                it.startAtMillis = millis
                it.startAtDate = DateTimeUtils.formatToDate(millis)
                it.startAtTime = DateTimeUtils.formatToTime(millis)
                it
            }
        }
        events.data = filteredEvents
        return events
    }



    // search event
    override suspend fun searchEvents(query: String, sportId: Int, page: Int): SportEvents {
        val result = service.searchThroughSportEvents(
            query,
            sportId,
            page,
            DateTimeUtils.findStartDate()
        )
        val data  = result.data.mapNotNull {
            it.startAtMillis = DateTimeUtils.convertDateToMillis(it.startAt)
            if (with(DateTimeUtils) { it.notStarted() }) {
                it.startAtDate = DateTimeUtils.formatToDate(it.startAtMillis)
                it.startAtTime = DateTimeUtils.formatToTime(it.startAtMillis)
                 it
            }else null
        }
        result.data = data
        return result
    }

}
