/*
 * Renders the pre-screen menu as a toolbar above a two-column grid built from the items in
 * PreScreenState. Each grid entry is either a tappable menu card drawn by MenuCard or a native ad
 * block. ScreenContent holds no state of its own: every toolbar tap and card tap becomes a
 * PreScreenEvent passed to onEvent.
 */
package com.main.iptv.ui.screens.prescreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.Spacer
import com.main.iptv.base.compose_utils.getSystemBottomNavigationHeightDp
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.screens.prescreen.state.PreScreenEvent
import com.main.iptv.ui.screens.prescreen.state.PreScreenState
import com.main.iptv.ui.share_ui.Toolbar

/**
 * The defaults (a fresh PreScreenState and a no-op handler) let this be called with no arguments.
 */
@Composable
fun ScreenContent(
    state: PreScreenState = PreScreenState(),
    onEvent: (PreScreenEvent) -> Unit = {}
) {
    Column {

        // The toolbar opens nothing itself. The burger icon sends ChangeDrawerState and the info
        // icon sends OpenInfo.
        Toolbar(
            startIcon = R.drawable.ic_burger_menu,
            startIconOnClick = { onEvent(PreScreenEvent.ChangeDrawerState) },
            endIcon = R.drawable.ic_info,
            endIconOnClick = { onEvent(PreScreenEvent.OpenInfo) }
        )

        // The bottom padding adds the system navigation bar height to 16dp, so the last row can
        // scroll clear of the bar. For example, a 48dp bar gives 64dp of bottom padding.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = getSystemBottomNavigationHeightDp() + 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A NativeAd item is not a PreScreenMenuCard, so the span check gives it 2 and it
            // fills a whole row. Two ordinary cards share a row of the fixed two columns.
            items(
                items = state.preScreenMenuItems,
                span = { item ->
                    // Every card takes one column except the movie rating card, which spans the full row
                    GridItemSpan(if (item is PreScreenMenuItem.PreScreenMenuCard && item.id != PreScreenMenuItem.PreScreenMenuCard.ID.MOVIE_RATING) 1 else 2)
                }
            ) { item ->
                when (item) {
                    is PreScreenMenuItem.PreScreenMenuCard -> {
                        // Only the card's id leaves the card. The caller wraps it in
                        // ScreenMenuItemClicked.
                        MenuCard(
                            item = item,
                            onClick = { id ->
                                onEvent(PreScreenEvent.ScreenMenuItemClicked(id))
                            }
                        )
                    }

                    PreScreenMenuItem.NativeAd -> {
                        // The ad row has a fixed 280dp height, unlike the 130dp cards.
                        NativeAdView(Modifier.height(280.dp))
                    }
                }
            }
        }
    }
}

/**
 * Draws a 130dp card with an icon panel above a single-line title. The icon panel's weight(1f)
 * gives it whatever height remains after the 8dp padding on each side, the 10dp spacer and the
 * text line.
 */
@Composable
private fun MenuCard(item: PreScreenMenuItem.PreScreenMenuCard, onClick: (PreScreenMenuItem.PreScreenMenuCard.ID) -> Unit) {

    // The background and border come before padding in the chain, so they cover the full card
    // while the contents are inset by 8dp.
    Column(
        Modifier
            .fillMaxWidth()
            .height(130.dp)
            .background(
                color = ThemeValues.colors.prescreenItemBack,
                shape = RoundedCornerShape(16.dp)
            )
            .border(1.dp, Brush.linearGradient(
                colors = listOf(
                    Color.Transparent, ThemeValues.colors.onBackgroundColor2
                ),
                start = Offset(0f, Float.POSITIVE_INFINITY),
                end = Offset(Float.POSITIVE_INFINITY, 0f)
            ), RoundedCornerShape(16.dp))
            .padding(8.dp)
            .viewClick { onClick(item.id) }
    ) {

        Box(
            Modifier.fillMaxSize().weight(1f)
                .background(ThemeValues.colors.backgroundColor, RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center
        ) {

            // The icon is tinted with the accent colour whatever colours the drawable contains. It
            // has no content description.
            Image(
                painter = painterResource(item.icon),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(ThemeValues.colors.accentColor)
            )
        }

        Spacer(height = 10.dp)

        // Long titles are cut to one line with an ellipsis, so every card keeps the same height.
        Text(
            stringResource(item.title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center
            )
        )
    }
}
