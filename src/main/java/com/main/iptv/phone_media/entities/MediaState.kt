/*
 * A UI state for phone media: Ok carries data, Loading and Empty carry none, and NeedPermission
 * subclasses supply their own refresh, with a shared way to open settings.
 */
package com.main.iptv.phone_media.entities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

sealed class MediaState<out T: Any> {
    data class Ok<out T: Any>(val data: T): MediaState<T>()

    abstract class NeedPermission : MediaState<Nothing>() {
        abstract suspend fun refresh(activity: Activity): Boolean?

        suspend fun goToSettings(activity: Activity){
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // A "package" URI with this app's name opens the system details page for this
                    // app.
                    data = Uri.fromParts("package", activity.packageName, null)
                }
            )
        }
    }

    data object Loading : MediaState<Nothing>()

    data object Empty : MediaState<Nothing>()

    /**
     * This is null for every state except Ok.
     */
    val stateData get() = (this as? Ok)?.data
}
