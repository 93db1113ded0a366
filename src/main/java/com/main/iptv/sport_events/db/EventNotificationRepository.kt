package com.main.iptv.sport_events.db

import kotlinx.coroutines.flow.Flow

interface EventNotificationRepository {
    fun insertAll(vararg event: EventNotification)

    fun delete(event: EventNotification)

    fun getAll(): List<EventNotification>

    /**
     * Like the Flow and async lookups, returns null when no entry is stored for the event.
     */
    fun getById(eventId: Int): EventNotification?

    fun getByIdFlow(eventId: Int): Flow<EventNotification?>

    suspend fun getByIdAsync(eventId: Int): EventNotification?

    suspend fun getAllAsync(): List<EventNotification>

    suspend fun deleteById(eventId: Int)
}
