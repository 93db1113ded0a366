/*
 * Reports whether the app may post notifications as one of three states, suspending until the
 * answer is known. It can also open the app's system settings page so the user can change that
 * answer. On Android 13 and later the answer comes from a Dexter permission check whose listener
 * resumes the coroutine. On older versions disabled notifications are reported as permanently
 * denied, because no runtime prompt exists there.
 */
package com.main.iptv.sport_events.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import kotlinx.coroutines.suspendCancellableCoroutine

object NotificationPermission {

    private val permission = Manifest.permission.POST_NOTIFICATIONS

    /**
     * Dexter may show the system prompt first, and the coroutine resumes once with whatever the
     * listener reports. The empty lambdas passed to resume run on cancellation and do nothing.
     */
    suspend fun checkNotificationPermission(context: Context): NotificationPermissionState {
        return suspendCancellableCoroutine { con ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Dexter.withContext(context)
                    .withPermission(permission)
                    .withListener(
                        DexterListener { checkResult -> con.resume(checkResult) { } }
                    )
                    .check()
            } else {
                if (areNotificationsEnabled(context)) {
                    con.resume(NotificationPermissionState.GRANTED) { }
                } else {
                    con.resume(NotificationPermissionState.PERMANENTLY_DENIED) { }
                }
            }
        }
    }

    /**
     * Opens the app details screen, where a user who permanently denied the permission can turn
     * notifications back on.
     */
    fun goToSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    private fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Maps each Dexter outcome to one of the three states and hands it to rez.
     */
    class DexterListener(
        private val rez: (NotificationPermissionState) -> Unit,
    ) : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            rez(NotificationPermissionState.GRANTED)
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            if (response.isPermanentlyDenied) {
                rez(NotificationPermissionState.PERMANENTLY_DENIED)
            } else {
                rez(NotificationPermissionState.DENIED)
            }
        }

        /**
         * Goes straight on to the system prompt without showing any rationale.
         */
        override fun onPermissionRationaleShouldBeShown(
            permission: PermissionRequest,
            token: PermissionToken,
        ) {
            token.continuePermissionRequest()
        }
    }
}
