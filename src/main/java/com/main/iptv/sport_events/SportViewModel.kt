/*
 * Holds one search pattern shared by every caller and turns sport data into flows of ApiCall
 * states (Loading, Success or Error). The league flow fetches once for each call and filters the
 * result locally each time the pattern changes. The event flow calls the repository again on every
 * pattern change: it searches when the pattern is non-empty and lists the league's events
 * otherwise. Notification lookups go to the notification repository on the IO dispatcher.
 */
package com.main.iptv.sport_events

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.main.iptv.sport_events.data.SportRepo
import com.main.iptv.sport_events.db.EventNotification
import com.main.iptv.sport_events.db.EventNotificationRepository
import com.main.iptv.sport_events.domain.entities.ApiCall
import com.main.iptv.sport_events.domain.entities.data.LeaguesUi
import com.main.iptv.sport_events.domain.entities.events_data.SportEvents
import com.main.iptv.sport_events.domain.entities.ui.SportUI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.core.annotation.Single

/**
 * Koin provides one instance, so every screen that collects searchState sees the same pattern.
 */
@Single
class SportViewModel(
    internal val sportRepo: SportRepo,
    private val notificationRepository: EventNotificationRepository
) : ViewModel() {

    companion object {
        private const val TAG = "SportViewModel"
    }

    private val _searchState = MutableStateFlow("")
    val searchState: StateFlow<String> = _searchState

    /**
     * StateFlow ignores a value equal to its current one, so searching the same text twice does
     * not re-trigger getEvent.
     */
    fun search(pattern: String) {
        viewModelScope.launch {
            Log.d(TAG, "Updating search pattern: $pattern")
            _searchState.emit(pattern)
        }
    }

    fun getSportUiList() = listOf(
        SportUI(R.drawable.ic_sp_football, R.string.football, 1),
        SportUI(R.drawable.ic_sp_basketball, R.string.basket, 3),
        SportUI(R.drawable.ic_sp_tennis, R.string.big_tennis, 2),
        SportUI(R.drawable.ic_sp_handball, R.string.handball, 6),
        SportUI(R.drawable.ic_sp_hockey, R.string.hockey, 4),
        SportUI(R.drawable.ic_sp_volleyball, R.string.volley, 5),
    ).also { Log.d(TAG, "Returned ${it.size} sport UI items") }

    // Loads leagues once and filters them by the current search pattern
    fun getLeagues(sportId: Int): Flow<ApiCall<LeaguesUi>> {
        Log.d(TAG, "Getting leagues for sportId: $sportId")
        // Starting at Loading lets combine emit at once, before the fetch finishes; the StateFlow
        // then keeps the latest result for later pattern changes.
        val baseCall = MutableStateFlow<ApiCall<LeaguesUi>>(ApiCall.Loading)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only page 1 is requested, so filtering covers just that page.
                val liguesUi = sportRepo.getLeagues(sportId, 1)
                Log.d(TAG, "Successfully fetched leagues: ${liguesUi.data.size}")
                baseCall.emit(ApiCall.Success(liguesUi))
            } catch (ex: Exception) {
                Log.e(TAG, "Error fetching leagues", ex)
                baseCall.emit(ApiCall.Error)
            }
        }
        return combine(baseCall, searchState) { ui, pattern ->
            Log.d(TAG, "Combining leagues with search: $pattern")
            // A blank pattern or a non-Success state passes through unchanged, so Loading stays
            // Loading while the user types.
            if (pattern.isEmpty() || ui !is ApiCall.Success) {
                ui
            } else {
                // Case-insensitive substring match: "pre" keeps "Premier League".
                ApiCall.Success(LeaguesUi(ui.data.data.filter { it.name.contains(pattern, true) }))
                    .also { Log.d(TAG, "Filtered leagues: ${it.data.data.size}") }
            }
        }
    }

    fun getEvent(sportId: Int, leagueId: Int, page: Int): Flow<ApiCall<SportEvents>> {
        Log.d(TAG, "Getting events for sportId: $sportId, leagueId: $leagueId, page: $page")
        // Searching ignores leagueId. Catching inside map keeps one failed request from ending the
        // flow, and the call runs in the collector's context.
        return searchState.map { pattern ->
            if (pattern.isNotEmpty()) {
                try {
                    val result = ApiCall.Success(sportRepo.searchEvents(pattern, sportId, page))
                    Log.d(TAG, "Successfully searched events: ${result.data.data.size}")
                    result
                } catch (ex: Exception) {
                    Log.e(TAG, "Error searching events", ex)
                    ApiCall.Error
                }
            } else {
                try {
                    val result = ApiCall.Success(sportRepo.getEvents(sportId, leagueId, page))
                    Log.d(TAG, "Successfully fetched events: ${result.data.data.size}")
                    result
                } catch (ex: Exception) {
                    Log.e(TAG, "Error fetching events", ex)
                    ApiCall.Error
                }
            }
        }
    }

    fun getEventNotification(eventId: Int): Flow<EventNotification?> {
        Log.d(TAG, "Getting event notification for eventId: $eventId")
        // flowOn moves the upstream database work onto IO, while collection stays on the caller's
        // dispatcher.
        return notificationRepository.getByIdFlow(eventId).flowOn(Dispatchers.IO)
    }
}
