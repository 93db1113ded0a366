/*
 * Draws the player's top bar, laid out as a back chevron, a weighted middle slot and trailing
 * buttons in one row. An expanded flag switches between two layouts. In the compact form the panel
 * has a system-bar spacer, 16dp vertical padding and only the back and drawer buttons. In the
 * expanded form the padding drops to 8dp and the title, cast and favourite controls are added.
 */
package com.main.iptv.player.ui.controll_panels

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.R
import com.main.iptv.base.compose_ui.DirectionalContent
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.SystemBarSpacer
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.share_ui_elements.ChromeCastButton
import com.main.iptv.player.ui.share_ui_elements.FavButton
import com.main.iptv.player.ui.share_ui_elements.OpenDrawerSheetButton
import com.main.iptv.player.ui.share_ui_elements.TitleView

import org.koin.compose.koinInject

@Composable
fun TopControlPanel(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current,
    expanded: Boolean = false,
    navigation: AppNavigation = koinInject()
) {

    // A tap on the panel calls addVisibility on the view model's uiVisibilityController. The
    // vertical padding is 8dp when expanded and 16dp otherwise.
    Box(
        modifier = modifier
            .viewClick {
                model.uiVisibilityController.addVisibility()
            }
            .border(1.dp, ThemeValues.colors.onBackgroundColor)
            .background(color = ThemeValues.colors.onBackgroundColor)
            .padding(
                start = 16.dp,
                top = if (expanded) 8.dp else 16.dp,
                end = 16.dp,
                bottom = if (expanded) 8.dp else 16.dp,
            ),
        contentAlignment = Alignment.BottomCenter
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
        ) {
            // Only the compact layout reserves space for the system bar above the row. The empty
            // else branch emits nothing.
            if (!expanded) SystemBarSpacer() else {}
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The back chevron is a 24x24dp image tinted white, and tapping it calls
                // navigation.backPress() on the Koin-injected AppNavigation.
                DirectionalContent {
                    Image(
                        painter = painterResource(R.drawable.ic_chevron_left),
                        contentDescription = "image description",
                        modifier = Modifier
                            .viewClick { navigation.backPress() }
                            .width(24.dp)
                            .height(24.dp),
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                }

                // Because of weight(1f), this box takes all the width the other children leave. It
                // keeps the trailing buttons at the row's end even when it stays empty.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The title appears only in the expanded layout. In the compact layout the
                    // slot is left blank.
                    if (expanded) TitleView() else {}
                }
                // In the expanded layout, the cast and favourite buttons sit between 8dp spacers,
                // with another 8dp between the two buttons.
                if (expanded) {
                    DpPaddingH(8)
                    ChromeCastButton()
                    FavButton(Modifier.padding(start = 8.dp))
                    DpPaddingH(8)
                }
                // The drawer button is outside the expanded check, so it shows in both layouts.
                OpenDrawerSheetButton()
            }
        }
    }
}
