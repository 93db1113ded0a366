/*
 * Serves event notifications from EventNotificationPreferences through the
 * EventNotificationRepository interface, and Koin registers it as a single instance bound to that
 * interface. The suspend methods run the same preference calls inside withContext(Dispatchers.IO),
 * while the non-suspend ones run on the caller's thread.
 */
package com.main.iptv.sport_events.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

@Single(binds = [EventNotificationRepository::class])
class SharedPreferenceEventNotificationRepository(
    private val preferences: EventNotificationPreferences
) : EventNotificationRepository {
    override fun getAll(): List<EventNotification> = preferences.getAllEventNotifications()

    override suspend fun deleteById(eventId: Int) =
        withContext(Dispatchers.IO) {
            preferences.deleteEventNotification(eventId)
        }

    override suspend fun getAllAsync(): List<EventNotification> =
        withContext(Dispatchers.IO) {
            preferences.getAllEventNotifications()
        }

    override fun getById(eventId: Int): EventNotification? =
        preferences.getEventNotification(eventId)

    override fun getByIdFlow(eventId: Int): Flow<EventNotification?> =
        preferences.getEventNotificationFlow(eventId)

    override suspend fun getByIdAsync(eventId: Int): EventNotification? =
        withContext(Dispatchers.IO) {
            preferences.getEventNotification(eventId)
        }

    /**
     * Saves each given notification one by one, in argument order; a call with no arguments saves
     * nothing.
     */
    override fun insertAll(vararg event: EventNotification) {
        event.forEach { preferences.saveEventNotification(it) }
    }

    /**
     * Uses only eid, so this deletes by id alone, the same way deleteById does.
     */
    override fun delete(event: EventNotification) =
        preferences.deleteEventNotification(event.eid)
}
