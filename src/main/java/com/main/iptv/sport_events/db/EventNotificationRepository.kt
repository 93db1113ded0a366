package com.main.iptv.sport_events.db

import kotlinx.coroutines.flow.Flow

interface EventNotificationRepository {
    fun insertAll(vararg event: EventNotification)

    fun delete(event: EventNotification)

    fun getAll(): List<EventNotification>

    /**
     * Return type is non-null, unlike the Flow and async lookups, which return null when absent.
     */
    fun getById(eventId: Int): EventNotification

    fun getByIdFlow(eventId: Int): Flow<EventNotification?>

    suspend fun getByIdAsync(eventId: Int): EventNotification?

    suspend fun getAllAsync(): List<EventNotification>

    suspend fun deleteById(eventId: Int)
}
