/*
 * Draws a 24dp tinted icon that switches the current activity into picture-in-picture mode when
 * clicked. Before the switch, the click handler calls the Supremo open-ads skip with a count of 1
 * and hides the player's controls through the view model's visibility controller.
 */
package com.main.iptv.player.ui.share_ui_elements

import android.app.PictureInPictureParams

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.PlayerViewModel

@Composable
fun PipButton(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current
) {
    val context = LocalContext.current
    // The activity is needed because entering picture-in-picture is an Activity method, not a
    // Context one.
    val activity = findActivity(context)

    Image(
        painter = painterResource(id = R.drawable.ic_pip),
        contentDescription = null,
        modifier = modifier
            .viewClick {
                Supremo.skipNextShowOpenAds(1)
                // Hiding the controls before the mode switch keeps them from showing inside the
                // small window.
                model.uiVisibilityController.disableVisibility()
                // Default-built params set no aspect ratio or actions, so the system's defaults
                // apply.
                activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
            }
            .width(24.dp)
            .height(24.dp),
        colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
    )
}
