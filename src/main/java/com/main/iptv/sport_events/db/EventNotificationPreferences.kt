/*
 * Keeps event notifications in memory in a MutableStateFlow and mirrors the list to shared
 * preferences as JSON under a single key. The stored list is read once at construction, and all
 * later reads come from the flow's current value. Every change replaces the whole list through the
 * flow. A collector launched on the IO dispatcher serializes each emitted list and writes it with
 * apply, so storage catches up after the in-memory value. Entries are looked up by eid.
 */
package com.main.iptv.sport_events.db

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single

@Single
class EventNotificationPreferences(
    context: Context
) {
    private val sharedPreferences = context.getSharedPreferences("EventNotifications", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Property initializers run in declaration order, so sharedPreferences and gson must be
     * declared above this line for the initial load to work.
     */
    private val _stateFlow = MutableStateFlow(getAllEventFromSharedPref())
    val stateFlow: StateFlow<List<EventNotification>> = _stateFlow

    companion object {
        private const val TAG = "EventNotificationPreferences"
        private const val EVENT_NOTIFICATION_KEY = "main_event_notifications"
    }

    init {
        // Persist every state change to shared preferences
        scope.launch {
            // StateFlow hands the current value to a new collector first, so the list loaded at
            // startup is written back once. A list equal to the previous one is not re-emitted,
            // and quick successive updates may be conflated so that only the latest list is
            // written.
            _stateFlow.collect { notifications ->
                Log.d(TAG, "EventNotificationPreferences: StateFlow emitted")
                sharedPreferences.edit()
                    .putString(EVENT_NOTIFICATION_KEY, gson.toJson(notifications))
                    .apply()
            }
        }
        Log.d(TAG, "EventNotificationPreferences initialized")
    }

    fun saveEventNotification(event: EventNotification) {
        // The list is updated synchronously; only persisting to shared preferences runs
        // asynchronously.
        _stateFlow.update { current ->
            val list = current.toMutableList()
            // With stored eids [3, 7], saving eid 7 replaces the entry at index 1, while saving
            // eid 9 appends it to give three entries.
            val existingIndex = list.indexOfFirst { it.eid == event.eid }
            Log.d(TAG, "Existing event index: $existingIndex")
            if (existingIndex >= 0) {
                list[existingIndex] = event
            } else {
                list.add(event)
            }
            list
        }
    }

    fun getEventNotification(eventId: Int): EventNotification? {
        val event =  getAllEventNotifications().find { it.eid == eventId }
        if (event != null) {
            Log.d(TAG, "Retrieved event notification: $eventId")
        } else {
            Log.d(TAG, "Event notification not found: $eventId")
        }
        return event
    }

    fun getEventNotificationFlow(eventId: Int): Flow<EventNotification?> {
        // Emits null while no entry has this eid, and emits again on every list change even when
        // this entry is unchanged.
        return stateFlow.map { list -> list.find { it.eid == eventId } }
    }

    fun getAllEventNotifications(): List<EventNotification> {
        return _stateFlow.value
    }

    private fun getAllEventFromSharedPref(): List<EventNotification> {
        val json = sharedPreferences.getString(EVENT_NOTIFICATION_KEY, null)
        Log.d(TAG, "Retrieved all event notifications $json")
        val list: List<EventNotification> = if (json != null) {
            // The TypeToken keeps the generic element type, so Gson builds EventNotification
            // objects rather than generic maps.
            val type = object : TypeToken<List<EventNotification>>() {}.type
            gson.fromJson(json, type)
        } else {
            emptyList()
        }
        Log.d(TAG, "Retrieved all event notifications")
        return list
    }

    fun deleteEventNotification(eventId: Int) {
        var removed = false
        _stateFlow.update { current ->
            val list = current.toMutableList()
            val index = list.indexOfFirst { it.eid == eventId }
            // update may run this lambda again if another thread changed the value meanwhile, so
            // removed reflects the last attempt.
            removed = index >= 0
            if (index >= 0) {
                list.removeAt(index)
                list
            } else {
                // Returning the unchanged list keeps the value equal, so nothing is emitted or
                // rewritten.
                current
            }
        }
        if (removed) {
            Log.d(TAG, "Deleted event notification: $eventId")
        }
    }

    fun deleteAllEventNotifications() {
        // The collector then persists the empty list as "[]".
        _stateFlow.value = emptyList()
        Log.d(TAG, "Deleted all event notifications")
    }


}
