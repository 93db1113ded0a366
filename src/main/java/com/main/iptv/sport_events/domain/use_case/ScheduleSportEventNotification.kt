/*
 * Schedules or removes a reminder for a sport event and reports the result as a Resp. call first
 * runs check, which removes any stored notification for the event, rejects a reminder time that
 * has already passed, and reads the notification permission on the main thread. Only when check
 * returns PermissionEnabled does call apply the non-premium limit, schedule the alarm through
 * EventNotificationManager and save an EventNotification record in the shared-preference
 * repository. Work runs on the IO dispatcher and switches to Main only for the permission read and
 * the scheduling call.
 */
package com.main.iptv.sport_events.domain.use_case

import android.content.Context
import android.util.Log
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.sport_events.db.SharedPreferenceEventNotificationRepository
import com.main.iptv.sport_events.domain.entities.events_data.EventDataItem
import com.main.iptv.sport_events.ui.dialogs.NotificationItem
import com.main.iptv.sport_events.utils.EventNotificationManager
import com.main.iptv.sport_events.utils.NotificationPermission
import com.main.iptv.sport_events.utils.NotificationPermissionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Single

@Single
class ScheduleSportEventNotification (val context : Context,
                                      val notificationRepository: SharedPreferenceEventNotificationRepository,
                                      val billing : BillingHelperWrapper
){

    /**
     * Calling this for an event that already has a stored notification acts as a toggle: check
     * removes the record and returns NotificationDeleted, so nothing is scheduled.
     */
    suspend fun call(eventDataItem: EventDataItem, notificationItem: NotificationItem) : Resp  = withContext(Dispatchers.IO) {
        Log.d(TAG, "call: Starting to schedule notification for event id ${eventDataItem.id}")
        val resp = check(eventDataItem, notificationItem)
        Log.d(TAG, "call: Check result for event id ${eventDataItem.id} is $resp")

        if (resp != Resp.PermissionEnabled) {
            return@withContext resp
        }

        // The count is read after check, so on this path the current event has no record yet and
        // only other events' notifications are counted.
        val itemCount = notificationRepository.getAll().size
        Log.d(TAG, "call: Current notification count is $itemCount")

        // Non-premium users may keep only one scheduled notification
        if(!billing.isPremUser() && itemCount >= 1){
            Log.d(TAG, "call: Non-premium user reached notification limit for event id ${eventDataItem.id}")
            return@withContext Resp.NoPremLimitReached
        }

        Log.d(TAG, "call: Notification enabled for event id ${eventDataItem.id}")

        // The trigger time is the event start minus the option's lead time, e.g. start 1_000_000
        // ms and time 600_000 gives a trigger at 400_000 ms.
        withContext(Dispatchers.Main){
            EventNotificationManager(context).scheduleAtTime(
                eventDataItem.id,
                eventDataItem.startAtMillis - notificationItem.time,
                notificationItem.id
            )
            Log.d(TAG, "call: Scheduled notification for event id ${eventDataItem.id} at ${eventDataItem.startAtMillis - notificationItem.time}")
        }

        // The record is saved only after scheduling, and notificationItem.id is passed in as its
        // position.
        val notification =
            createEventNotificationFromItemData(context, eventDataItem, notificationItem.id)

        notificationRepository.insertAll(notification)
        Log.d(TAG, "call: Inserted event notification for event id ${eventDataItem.id}")

        return@withContext Resp.NotificationAdded
    }

    /**
     * check is public but not read-only: calling it alone still deletes an existing record for the
     * event.
     */
    suspend fun check(eventDataItem: EventDataItem, notificationItem: NotificationItem) =
        withContext(Dispatchers.IO) {
            Log.d(TAG, "check: Checking notification for event id ${eventDataItem.id}")

            // The existing-record test runs before the time and permission checks, so a reminder
            // can be removed even when its time has passed or permission is missing.
            notificationRepository.getById(eventDataItem.id)?.let {
                notificationRepository.delete(it)
                Log.d(TAG, "check: Notification already exists for event id ${eventDataItem.id}. Deleted existing notification.")
                return@withContext Resp.NotificationDeleted
            }

            // Despite its name, eventStart is the reminder trigger time, not the event start.
            val eventStart = eventDataItem.startAtMillis - notificationItem.time
            val currentTime = System.currentTimeMillis()

            Log.d(TAG, "check: Time left for event id ${eventDataItem.id} is ${(eventStart - currentTime)/(1000)} seconds")

            // A trigger time exactly equal to now also counts as too late.
            if (eventStart <= currentTime) {
                Log.d(TAG, "check: Incorrect time for event id ${eventDataItem.id}. Current time is ${System.currentTimeMillis()}. Event time is $eventStart")
                return@withContext Resp.IncorrectTime
            }

            val permission = withContext(Dispatchers.Main) {
                NotificationPermission.checkNotificationPermission(context)
            }
            Log.d(TAG, "check: Notification permission result for event id ${eventDataItem.id} is $permission")

            // Any permission state other than the two denied ones is treated as granted.
            when (permission) {
                NotificationPermissionState.PERMANENTLY_DENIED -> {
                    Log.d(TAG, "check: Notification permission permanently denied for event id ${eventDataItem.id}")
                    Resp.GoToSettings
                }

                NotificationPermissionState.DENIED -> {
                    Log.d(TAG, "check: Notification permission denied for event id ${eventDataItem.id}")
                    Resp.PermissionDenied
                }

                else -> {
                    Log.d(TAG, "check: Notification permission granted for event id ${eventDataItem.id}")
                    Resp.PermissionEnabled
                }
            }
        }


    companion object {
        private const val TAG = "ScheduleSportEventNotification"
    }
}
