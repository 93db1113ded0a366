/*
 * Builds the Cast framework configuration: a media notification with skip, play/pause and
 * stop-casting actions, launch options that accept Android receivers, the receiver application ID,
 * and an image picker for artwork. The Cast framework asks this provider for these options, and no
 * extra session providers are supplied.
 */
package com.main.iptv.player.chrome_cast

import android.content.Context

import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

open class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val buttonActions = listOf(
            MediaIntentReceiver.ACTION_SKIP_NEXT,
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_STOP_CASTING
        )
        // These are indices into buttonActions for the compact notification view: 1 and 2 pick
        // toggle playback and stop casting, so skip next appears only in the expanded view.
        val compatButtonActionsIndices = intArrayOf(1, 2)
        val notificationOptions = NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .build()
        val mediaOptions = CastMediaOptions.Builder().apply {
            setImagePicker(ImagePickerImpl())
            setNotificationOptions(notificationOptions)
        }.build()
        val launchOptions = LaunchOptions.Builder().apply {
            // Lets the session launch on Android-based receiver devices as well.
            setAndroidReceiverCompatible(true)
        }.build()
        return CastOptions.Builder().apply {
            setLaunchOptions(launchOptions)
            setReceiverApplicationId("CAST_RECEIVER_APP_ID")
            setCastMediaOptions(mediaOptions)
        }.build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        // Returning null adds no session providers beyond the default Cast one.
        return null
    }

    private class ImagePickerImpl : ImagePicker() {
        override fun onPickImage(mediaMetadata: MediaMetadata?, hints: ImageHints): WebImage? {
            val type = hints.type
            if (!mediaMetadata!!.hasImages()) {
                return null
            }
            val images = mediaMetadata.getImages()
            return if (images.size == 1) {
                images[0]
            } else {
                // With two or more images, hint type 0 takes the first and any other type takes
                // the second; for example, a two-image list with type 0 returns images[0].
                if (type == 0) images[0] else images[1]
            }
        }
    }

}
