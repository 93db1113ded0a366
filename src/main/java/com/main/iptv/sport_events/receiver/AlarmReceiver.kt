/*
 * Handles an alarm broadcast by reading an event id and a time from the intent and loading the
 * stored event notification on the IO dispatcher. It then posts that notification, back on the
 * main dispatcher, only when its stored position equals the alarm's time.
 */
package com.main.iptv.sport_events.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.main.iptv.sport_events.db.EventNotificationRepository
import com.main.iptv.sport_events.utils.EventNotificationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlarmReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * The scope runs on the main dispatcher, so the looked-up notification is handled and shown on
     * the main thread once the IO lookup returns.
     */
    private val localScope = CoroutineScope(Dispatchers.Main)
    private val appDatabase: EventNotificationRepository by inject()
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val eid = it.getIntExtra("eid", -1)
            // Both extras fall back to -1 when absent, and a time of -1 only matches a stored
            // position of -1.
            val time = it.getIntExtra("time", -1)
            localScope.launch {
                withContext(Dispatchers.IO) {
                    appDatabase.getById(eid)
                }.let { notification ->
                    Log.d(
                        "AlarmReceiverTAG",
                        "Alarm ${notification?.position}, notification123 ${notification?.dateTime}, ${notification?.eventTitle},   timepPos=>$time"
                    )
                    // Only show the notification if the alarm still matches the stored event position
                    notification?.let { n ->
                        if (n.position == time) {
                            // Nothing is shown when the broadcast arrives with a null context.
                            context?.let { context -> EventNotificationManager(context).showNotification(n) }
                        }
                    }
                }
            }
        }
    }

}
