/*
 * Shows the user's playlists from the main view model's playLists flow: an empty-state view when
 * the list has no entries, otherwise a lazy column of cards. Each card opens its playlist screen
 * on click unless a save is still loading or processing. A single nullable id, shared by all
 * cards, decides which one card shows its long-press menu. A native ad sits under the first card.
 * PlayListItem draws one card with its name, channel count and, while saving, a progress bar
 * driven by a 0–100 progress value.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.navigation.utils.views.LongPressItem
import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.base.share_entities.SaveEvent
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.screens.main_screen.LocalMainViewModel
import com.main.iptv.ui.screens.main_screen.MainScreenViewModel
import com.main.iptv.ui.screens.main_screen.common_elements.MainScreenToolBar
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.common_elements.IptvPlayListDropDownMenu
import com.main.iptv.ui.share_ui.EmptyPlayListsView

import org.koin.compose.koinInject

/**
 * Lists the playlists as cards with per-card menus and click navigation, falling back to an empty
 * view; the view model defaults to the one provided through LocalMainViewModel.
 */
@Composable
fun PlayListsScreen(
    navHostController: NavHostController,
    model: MainScreenViewModel = LocalMainViewModel.current
) {
    // Collecting as state makes the screen recompose whenever the flow emits a new list, so cards
    // and their save progress follow the view model.
    val state = model.playLists.collectAsState()
    val navigation: AppNavigation = koinInject()
    // Holds the id of the playlist whose menu is open, or null when none is. Being one value, it
    // lets at most one card show its menu at a time. remember keeps it across recompositions.
    val showDropDownMenu = remember {
        mutableStateOf<Long?>(null)
    }
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MainScreenToolBar(title = stringResource(id = R.string.playlists))
        // Only the empty check decides between the placeholder and the list; a list of any size,
        // even one item, goes to the LazyColumn.
        if (state.value.isEmpty()) {
            EmptyPlayListsView()
        } else {
            // Bottom padding is 110 dp plus the system bar inset. With a 48 dp navigation bar that
            // gives 158 dp, so the last card can scroll up clear of that space.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 7.dp, bottom = 110.dp + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Items are keyed by playlist id, so ids must be unique within the list.
                // LazyColumn rejects duplicate keys, and the keys keep each card's state tied to
                // its playlist when the list changes order.
                itemsIndexed(state.value, key = { _, item -> item.id }) { index, ui ->
                    Column(
                        Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Box(
                            Modifier
                                .padding(horizontal = 10.dp, vertical = 8.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The first argument is true only for the card whose id matches the
                            // open-menu id. endAction resets that id to null, which hides the menu
                            // again.
                            LongPressItem(
                                showDropDownMenu.value == ui.id,
                                endAction = {
                                    showDropDownMenu.value = null
                                },
                                menu = {
                                    IptvPlayListDropDownMenu(ui) {
                                        // The dropdown's callback closes through the injected
                                        // navigation object rather than by clearing
                                        // showDropDownMenu here.
                                        navigation.closeLongPressItem()
                                    }
                                },
                            ) {
                                PlayListItem(
                                    Modifier.viewClick(
                                        supremoKey = SupremoKey.INTER_PLAY_LIST_OPEN
                                    ) {
                                        // Navigation is blocked while saveState is Processing or
                                        // Loading; any other state navigates. For example, id 42
                                        // produces the route "Screen2/42".
                                        if (ui.saveState !is SaveEvent.Processing && ui.saveState !is SaveEvent.Loading)
                                            navHostController.navigate("Screen2/${ui.id}")
                                    },
                                    ui
                                ) {
                                    // Setting this card's id turns its LongPressItem flag true on
                                    // the next recomposition. Any other card's flag turns false,
                                    // which closes a menu opened there.
                                    showDropDownMenu.value = ui.id
                                }
                            }
                        }
                        // The ad appears only under the item at index 0, so it scrolls with the
                        // first playlist. An empty list never reaches here because it shows the
                        // placeholder instead.
                        if (index == 0) {
                            // The fixed key gives the ad block its own identity inside this item's
                            // composition, separate from the surrounding card.
                            key("NativeAdView") {
                                NativeAdView(
                                    Modifier
                                        .height(260.dp)
                                        .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}

@Composable
private fun PlayListItem(
    modifier: Modifier = Modifier,
    ui: PlayListUI,
    showMenuAction: () -> Unit,
) {
    // The card is a fixed 95 dp tall with 15 dp vertical padding on each side, which leaves 65 dp
    // for the name and count.
    Box(
        modifier
            .height(95.dp)
            .background(
                ThemeValues.colors.onBackgroundColor,
                ThemeSize.cardShape,
            )
            .padding(20.dp, 15.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column whatever width remains after the status box and the
            // dots icon. A long name is therefore cut to one line with an ellipsis rather than
            // pushing the icon out.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = ui.name,
                    style = TextStyle(
                        color = ThemeValues.colors.textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.15.sp,
                        lineHeight = 27.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The channel count is formatted into the channels_ string resource.
                Text(
                    text = stringResource(id = R.string.channels_, ui.channelsCount),
                    style = TextStyle(
                        color = ThemeValues.colors.hintColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.4.sp,
                        lineHeight = 16.sp,
                    )
                )
            }
            // While loading, a 50 by 24 dp box shows the bar and label. The progress is converted
            // to Float before dividing by 100, so 45 gives 0.45 instead of 0 from whole-number
            // division.
            if (ui.saveState is SaveEvent.Loading) {
                Box(
                    Modifier
                        .height(24.dp)
                        .width(50.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The lambda form of progress is read when the bar draws, so the bar can
                        // update without rebuilding the whole card.
                        LinearProgressIndicator(
                            progress = { (ui.saveState as SaveEvent.Loading).progress.toFloat() / 100 },
                            modifier = Modifier.clip(RoundedCornerShape(12.dp)),
                            color = ThemeValues.colors.accentColor,
                            trackColor = ThemeValues.colors.accentColor.copy(alpha = 0.1f),
                        )
                        Text(
                            "Loading",
                            color = ThemeValues.colors.hintColor,
                            style = TextStyle(
                                fontSize = 10.sp
                            ),
                        )
                    }
                }
                DpPaddingH(2)
            }
            // Processing uses the same box, bar and 0–100 scaling as Loading, only with a
            // different label. It is checked separately rather than through an else branch.
            if (ui.saveState is SaveEvent.Processing) {
                Box(
                    Modifier
                        .height(24.dp)
                        .width(50.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        LinearProgressIndicator(
                            progress = { (ui.saveState as SaveEvent.Processing).progress.toFloat() / 100 },
                            modifier = Modifier.clip(RoundedCornerShape(12.dp)),
                            color = ThemeValues.colors.accentColor,
                            trackColor = ThemeValues.colors.accentColor.copy(alpha = 0.1f),
                        )
                        Text(
                            "Processing",
                            color = ThemeValues.colors.hintColor,
                            style = TextStyle(
                                fontSize = 10.sp
                            ),
                        )
                    }
                }
                DpPaddingH(2)
            }
            // The dots icon has its own viewClick that calls showMenuAction, which opens the menu,
            // while the surrounding card's click handles navigation.
            Image(
                painter = painterResource(R.drawable.ic_dots),
                colorFilter = ColorFilter.tint(ThemeValues.colors.textColor),
                contentDescription = "show item menu",
                modifier = Modifier
                    .viewClick {
                        showMenuAction()
                    }
                    .size(24.dp),
            )
        }
    }
}
