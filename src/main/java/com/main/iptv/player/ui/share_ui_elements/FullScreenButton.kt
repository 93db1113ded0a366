/*
 * Shows a 24 dp full-screen icon tinted with the theme's hint colour. A click first asks the
 * visibility controller to add visibility and then tells the fit-mode controller to change the
 * player's mode.
 */
package com.main.iptv.player.ui.share_ui_elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.R
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel

@Composable
fun FullScreenButton(
    model: PlayerViewModel = localPlayerViewModel.current,
) {
    Image(
        painter = painterResource(R.drawable.ic_full),
        contentDescription = null,
        modifier = Modifier
            .viewClick {
                // The visibility call comes before the fit-mode change, so both run in this order
                // on every tap.
                model.uiVisibilityController.addVisibility()
                model.fitModeController.changeMode()
            }
            .width(24.dp)
            .height(24.dp),
        colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
    )
}
