/*
 * Draws a 24 dp tinted icon that switches the screen between portrait and landscape. The icon
 * follows the listener's orientationIsLandscape flow. A tap reads the listener's current
 * orientation, stores a matching lock orientation on the listener, and then asks the host activity
 * for the opposite fixed orientation.
 */
package com.main.iptv.player.ui.share_ui_elements

import android.content.pm.ActivityInfo
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.R
import com.main.iptv.player.native_device_orientation.NativeOrientation
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel
import kotlinx.coroutines.flow.map

@Composable
fun ChangePhoneOrientationButton(
    model: PlayerViewModel = localPlayerViewModel.current,
) {
    val context = LocalContext.current
    val activity = context.findActivity()

    // The mapped flow is built once inside remember, so recomposition reuses the same flow instead
    // of restarting collection. The landscape icon shows until the first value arrives.
    val orientationIcon = remember {
        model.deviceOrientationListener.orientationIsLandscape.map { orientation ->
            Log.d("ChangePhoneOrientationButtonTAG", "orientation: $orientation")
            // The icon offers the other mode: false (portrait) gives ic_landscape, and true gives
            // ic_vertical.
            if (!orientation) R.drawable.ic_landscape else R.drawable.ic_vertical
        }
    }.collectAsState(R.drawable.ic_landscape)

    Image(
        painter = painterResource(orientationIcon.value),
        contentDescription = null,
        modifier = Modifier.width(24.dp).viewClick {
            val currentOrientation = model.deviceOrientationListener.orientation.value
            Log.d("ChangePhoneOrientationButtonTAG", "orientation: $currentOrientation")
            // Portrait or Unknown switches to landscape, and either landscape value switches to
            // portrait. Any other value leaves both the lock and the activity untouched.
            when (currentOrientation) {
                NativeOrientation.PortraitDown,
                NativeOrientation.PortraitUp,
                NativeOrientation.Unknown
                    -> {
                    // The lock stored on the listener and the activity request are set together,
                    // and each names the same orientation: LandscapeLeft with
                    // SCREEN_ORIENTATION_LANDSCAPE.
                    model.deviceOrientationListener.lockOrientation = NativeOrientation.LandscapeLeft
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                NativeOrientation.LandscapeLeft,
                NativeOrientation.LandscapeRight
                    -> {
                    // This mirrors the branch above: PortraitUp is paired with
                    // SCREEN_ORIENTATION_PORTRAIT.
                    model.deviceOrientationListener.lockOrientation = NativeOrientation.PortraitUp
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                else -> {}
            }
        }.height(24.dp),
        colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
    )
}
