/*
 * Posts status notifications for downloads and M3U processing on one high-importance channel that
 * is created when the instance is built. Each public method picks localized strings and calls
 * sendNotification, which builds a notification that reopens MainActivity in a fresh task. Every
 * notification uses the same NOTIFICATION_ID, so each new one replaces the one before it. For
 * example, the indeterminate "start download" notice is swapped for the success or error notice.
 * Koin registers the class as a single NotificationSender instance, so the channel is set up once
 * per instance.
 */
package com.main.iptv.utils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.main.iptv.base.R
import com.main.iptv.base.share_interfaces.NotificationSender
import com.main.iptv.ui.MainActivity
import org.koin.core.annotation.Single

@Single(binds = [NotificationSender::class])
class NotificationSenderImpl(
    private val context: Context,
) : NotificationSender {
    /**
     * The channel must exist before any notify call because the builder posts to CHANNEL_ID;
     * creating it again with the same id does not add a second channel.
     */
    init {
        createNotificationChannel()
    }

    override fun sendStartDownloadNotification() {
        val title = context.getString(R.string.start_download)
        // showProgress adds an indeterminate bar. It stays until a later call replaces this
        // notification under the same id.
        sendNotification(title = title, showProgress = true)
    }

    override fun sendDownloadErrorNotification() {
        val title = context.getString(R.string.download_error)
        sendNotification(title = title)
    }

    override fun sendDownloadSuccessNotification() {
        val title = context.getString(R.string.download_success)
        sendNotification(title = title)
    }

    override fun startProcessing() {
        val title = context.getString(R.string.start_processing)
        sendNotification(title = title, showProgress = true)
    }

    override fun endProcessing() {
        val title = context.getString(R.string.end_processing)
        val text = context.getString(R.string.m3u_file_has_been_processed_successfully)
        // This is the only notification here with body text, and the text is shown through
        // BigTextStyle.
        sendNotification(title = title, text = text)
    }

    override fun sendProcessingErrorNotification() {
        val title = context.getString(R.string.processing_error)
        sendNotification(title = title)
    }

    /**
     * text and showProgress are optional, so callers pass only a title for plain status messages.
     */
    private fun sendNotification(
        title: String,
        text: String? = null,
        showProgress: Boolean = false
    ) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK opens MainActivity as the only activity in a new
            // task, dropping any existing back stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // From Android 12 (S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used
        // there. Older versions use FLAG_UPDATE_CURRENT so the existing intent's extras are
        // refreshed.
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    context, CALL_BUTTON_REQUEST_CODE, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    CALL_BUTTON_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(com.main.iptv.R.drawable.ic_launcher_foreground)
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
        if (text != null) {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        }
        if (showProgress) {
            // Passing max 0, progress 0 and indeterminate true shows a moving bar with no
            // percentage.
            builder.setProgress(0, 0, true)
        }
        val notificationCompat = NotificationManagerCompat.from(context)
        // From Android 13 (TIRAMISU), posting needs the runtime POST_NOTIFICATIONS grant. Without
        // it the method logs and returns, and nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkPermission().not()) {
                Log.d("NotificationSenderImpl", "sendNotification: no permission")
                return
            }
        }
        notificationCompat.notify(NOTIFICATION_ID, builder.build())
    }

    private fun createNotificationChannel() {
        val notificationChannel =
            NotificationChannel(CHANNEL_ID, "IPTV notification", NotificationManager.IMPORTANCE_HIGH)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(notificationChannel)
    }

    /**
     * This only checks whether the permission is granted and never requests it.
     */
    private fun checkPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        private const val CHANNEL_ID = "Notification Sender Channel ID"
        private const val CALL_BUTTON_REQUEST_CODE = 10
        private const val NOTIFICATION_ID = 1003
    }
}
