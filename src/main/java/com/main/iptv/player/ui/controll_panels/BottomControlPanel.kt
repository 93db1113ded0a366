/*
 * Draws the player's bottom control bar and picks one of two layouts: a single row for landscape,
 * or stacked rows for portrait. The outer composable paints the themed background and sends taps
 * on the panel to the model's uiVisibilityController. The two layout composables take no model and
 * only arrange the shared buttons, timeline and title. Those elements get their own state
 * elsewhere. Only the outer function reads isLandscape.
 */
package com.main.iptv.player.ui.controll_panels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.share_ui_elements.ChangePhoneOrientationButton
import com.main.iptv.player.ui.share_ui_elements.ChromeCastButton
import com.main.iptv.player.ui.share_ui_elements.FavButton
import com.main.iptv.player.ui.share_ui_elements.FullScreenButton
import com.main.iptv.player.ui.share_ui_elements.PipButton
import com.main.iptv.player.ui.share_ui_elements.PlayController
import com.main.iptv.player.ui.share_ui_elements.TimeLineView
import com.main.iptv.player.ui.share_ui_elements.TitleView

/**
 * Bottom player controls in one of two layouts. The model is only used for the panel's own click
 * handling and defaults to the one from localPlayerViewModel.
 */
@Composable
fun BottomControlPanel(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current,
    isLandscape: Boolean = false,
) {
    Box(
        modifier = modifier
            .viewClick {
                // A tap on the panel area calls addVisibility on the controller taken from the
                // given model, which by default is the one from localPlayerViewModel.
                model.uiVisibilityController.addVisibility()
            }
            .background(ThemeValues.colors.onBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // isLandscape defaults to false, so a caller that leaves it out gets the portrait layout.
        if (isLandscape)
            BottomControllerPanelLandscape()
        else
            BottomControlPanelPortrait()
    }
}

@Composable
fun BottomControllerPanelLandscape(modifier: Modifier = Modifier) {
    // Everything sits in one row. The fixed-size controls and their 8dp gaps take their width
    // first, and the timeline fills whatever is left.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlayController()
        DpPaddingH(8)
        // weight(1f) makes this the only stretching child, and compact = true asks for the smaller
        // timeline form.
        TimeLineView(modifier = Modifier.weight(1f), compact = true)
        DpPaddingH(8)
        PipButton()
        DpPaddingH(8)
        ChangePhoneOrientationButton()
        DpPaddingH(8)
        FullScreenButton()
    }
}

@Composable
fun BottomControlPanelPortrait(modifier: Modifier = Modifier) {
    // The portrait layout stacks three parts: a title row, a full-width timeline and a row of
    // buttons.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ChromeCastButton()
            DpPaddingH(4)
            // The title takes the leftover width, which pushes FavButton to the right end of the
            // row.
            TitleView(modifier = Modifier.weight(1f))
            DpPaddingH(4)
            FavButton()
        }
        DpPaddingV(2)
        // compact = false here, unlike the landscape row.
        TimeLineView(
            modifier = Modifier.padding(bottom = 4.dp),
            compact = false,
        )
        DpPaddingV(10)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            PipButton()
            // The two spacers have equal weight, so they split the free width evenly and
            // PlayController sits midway between the PiP button and the orientation button.
            Spacer(Modifier.weight(1f))
            PlayController()
            Spacer(Modifier.weight(1f))
            ChangePhoneOrientationButton()
        }
        DpPaddingV(4)
        BottomSpacer()
    }
}
