/*
 * Schedules wake-up alarms that later send a broadcast to AlarmReceiver carrying an event id and a
 * time position, and posts a custom notification for an event that opens the main activity with
 * that event attached. scheduleAtTime covers the alarm side. showNotification registers the
 * channel, fills the collapsed and expanded RemoteViews, wires the tap intent, and posts only if
 * notification permission is granted. The companion object holds the extra keys and the channel id
 * these intents and notifications use.
 */
package com.main.iptv.sport_events.utils

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.main.iptv.sport_events.R
import com.main.iptv.sport_events.db.EventNotification
import com.main.iptv.sport_events.receiver.AlarmReceiver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

class EventNotificationManager(val context: Context) {

    companion object{
        /**
         * scheduleAtTime adds a random 0 to 99 to this base, so alarm request codes fall in 232 to
         * 331.
         */
        const val EVENTS_NOTI_REQ_CODE = 232

        const val EXTRA_EVENT_ID = "eid"
        const val EXTRA_EVENT_TIME = "time"
        const val EXTRA_EVENT = "event_from_noti"

        const val CHANNEL_ID = "SportEvents"
    }

    /**
     * Looked up once at construction and reused for every alarm.
     */
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * time is an absolute epoch time in milliseconds. For example, event 7 at position 2 gets the
     * extras eid=7 and time=2 and the data URI event:7/2.
     */
    fun scheduleAtTime(eid: Int,time: Long, timePos: Int){
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra(EXTRA_EVENT_ID, eid)
        intent.putExtra(EXTRA_EVENT_TIME, timePos)
        // Data makes each event's intent distinct even when request codes coincide.
        intent.data = Uri.parse("event:$eid/$timePos")

        val pendingIntent = PendingIntent.getBroadcast(
            context, Random().nextInt(100) + EVENTS_NOTI_REQ_CODE, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // RTC_WAKEUP wakes the device when the alarm fires. set lets the system batch delivery, so
        // the broadcast may arrive somewhat after time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)

    }

    /**
     * Runs before every notification. Registering a channel with an id that already exists does
     * not create a duplicate.
     */
    private fun createNotificationChannel() {
        val name = "Sport Events"
        val descriptionText = "Sport Events Reminder [IPTV]"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            description = descriptionText
        }
        // Register the channel with the system
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Builds both custom views from the event, attaches the same tap intent to each banner, then
     * posts under a random id in 0 to 999.
     */
    fun showNotification(event: EventNotification){
        createNotificationChannel()


        val collapsedView = RemoteViews(context.packageName,R.layout.notification_collapsed)
        val expandedView = RemoteViews(context.packageName,R.layout.notification_expanded)

        // The activity class is resolved by name at runtime, so a missing class throws
        // ClassNotFoundException here.
        val mainActivity = mainActivityClass()
        val intent = Intent(context, mainActivity)
        intent.putExtra(EXTRA_EVENT,event)
        // The request code matches the notification ID, so each shown notification keeps its own
        // PendingIntent and event.
        val notificationId = Random().nextInt(1000)
        val contentIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        collapsedView.setOnClickPendingIntent(R.id.banner, contentIntent)
        expandedView.setOnClickPendingIntent(R.id.banner, contentIntent)

        // Below Android 11 the layouts also show the control area and a clock. The clock shows the
        // moment the notification is built, not the event time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            collapsedView.setViewVisibility(R.id.control,View.VISIBLE)
            expandedView.setViewVisibility(R.id.control,View.VISIBLE)
            val time = SimpleDateFormat("HH:mm").format(Date(System.currentTimeMillis()))
            collapsedView.setTextViewText(R.id.time,time)
            expandedView.setTextViewText(R.id.time,time)
        }

        // Both views get identical title and description text. The description places dateTime
        // directly before leagueName.
        collapsedView.setTextViewText(R.id.event_title_notification,event.eventTitle + " ")
        collapsedView.setTextViewText(R.id.event_description_notification,event.dateTime + event.leagueName  + " ")

        expandedView.setTextViewText(R.id.event_title_notification,event.eventTitle + " ")
        expandedView.setTextViewText(R.id.event_description_notification,event.dateTime + event.leagueName  + " ")

        // Without the permission the method returns after building the views, and nothing is
        // posted.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Plain title and text are set alongside the custom views.
        var builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_icon_notification)
            .setContentTitle(event.eventTitle)
            .setContentText(event.dateTime + event.leagueName)
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(expandedView)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        // The same notificationId was used as the content intent's request code, so each posted
        // notification opens its own event.
        with(NotificationManagerCompat.from(context)) {
            notify(  notificationId , builder.build())
        }
    }

    fun mainActivityClass (): Class<*>{
        return Class.forName("com.main.iptv.ui.MainActivity")
    }
}
