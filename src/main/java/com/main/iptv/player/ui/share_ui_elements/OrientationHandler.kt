/*
 * Releases a temporary screen-orientation lock once the physical device turns to match it. It
 * collects the sensor orientation flow of the player's device orientation listener for as long as
 * the composable stays composed. When the lock is PortraitUp and the sensor reports either
 * portrait, or the lock is LandscapeLeft or Unknown and the sensor reports either landscape, it
 * clears the lock and hands rotation back to the system.
 */
package com.main.iptv.player.ui.share_ui_elements

import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.player.native_device_orientation.NativeOrientation
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel

@Composable
fun OrientationHandler(
    model: PlayerViewModel = localPlayerViewModel.current,
) {
    val activity = findActivity(LocalContext.current)
    // With a constant key, the collector starts once and is not restarted on recomposition.
    LaunchedEffect(key1 = null, block = {
        model.deviceOrientationListener.sensorOrientation.collect { orientation ->
            if ((orientation == NativeOrientation.PortraitDown || orientation == NativeOrientation.PortraitUp) &&
                model.deviceOrientationListener.lockOrientation == NativeOrientation.PortraitUp
            ) {
                // With the lock set to null, later emissions match neither branch until some other
                // code sets a new lock.
                model.deviceOrientationListener.lockOrientation = null
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            } else if ((orientation == NativeOrientation.LandscapeLeft || orientation == NativeOrientation.LandscapeRight) &&
                (model.deviceOrientationListener.lockOrientation == NativeOrientation.LandscapeLeft ||
                model.deviceOrientationListener.lockOrientation == NativeOrientation.Unknown)
            ) {
                model.deviceOrientationListener.lockOrientation = null
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    })
}
