/*
 * Builds the channels screen from a toolbar, a search field, a row of tab chips and a two-page
 * pager of channel lists. ChannelsTab gets an IptvChannelsViewModel, either reused from the shared
 * holder or created from the Koin scope, and provides it to the subtree through
 * LocalTabListViewModel. That view model holds the search text, which feeds the page sources. The
 * main view model's channelsTabsState holds the tab selection: TabsRow writes it on tap and reads
 * it for highlighting, and FilteredChannelsTabs collects it with Collector to scroll the pager.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.domain.use_cases.GetChannelsSourceUseCase
import com.main.iptv.ui.screens.main_screen.FilteredChannels
import com.main.iptv.ui.screens.main_screen.LocalMainViewModel
import com.main.iptv.ui.screens.main_screen.toFilter
import com.main.iptv.ui.screens.main_screen.common_elements.MainScreenToolBar
import com.main.iptv.ui.share_ui.IptvChannelsList
import com.main.iptv.ui.share_ui.EmptyChannelListView

import org.koin.compose.currentKoinScope

/**
 * Reading this outside ChannelsTab's provider throws IllegalStateException through error. Because
 * it is static, a new value recomposes the whole provided subtree, not only its readers.
 */
private val LocalTabListViewModel: ProvidableCompositionLocal<IptvChannelsViewModel> =
    staticCompositionLocalOf { error("No ViewModel provided") }

@Composable
fun ChannelsTab() {
    val scope = currentKoinScope()
    // The view model is kept in the shared holder under a key derived from the composition position
    val key = "default_" + currentCompositeKeyHash.toString(36)
    // The lookup runs only on first composition at this position. The nullable cast throws
    // ClassCastException if the key holds a value of another type.
    var viewModel = remember { getViewModelFromHolder(key) as IptvChannelsViewModel? }
    if (viewModel == null) {
        // This is keyed on the Koin scope, so a new scope yields a new instance. Storing it in
        // mapHolder lets later lookups under the same key find it.
        viewModel = remember(scope) { scope.get<IptvChannelsViewModel>() }
        mapHolder[key] = viewModel
    }
    CompositionLocalProvider(
        LocalTabListViewModel provides viewModel,
    ) {
        ChannelsTabContent()
    }
}

@Composable
private fun ChannelsTabContent() {
    val viewModel = LocalTabListViewModel.current
    // Collecting as state makes every search text change recompose SearchView with the current
    // value.
    val searchText = viewModel.searchStateFlow.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MainScreenToolBar(
            title = stringResource(R.string.channels)
        )
        DpPadding(7)
        DpPaddingH(10) {
            // Edits go straight to the view model. The analytics event is sent only when the field
            // gains focus, not when it loses it.
            SearchView(
                text = searchText.value,
                textChange = viewModel::onSearchTextChange,
                onFocusChange = {
                    if (it) {
                        "channels_search".firebaseEvent()
                    }
                },
            )
        }
        DpPadding(7)
        DpPaddingH(10) {
            TabsRow()
        }
        DpPaddingV(3)
        // The weight gives the pager all the height left after the toolbar, the search field and
        // the tab row.
        FilteredChannelsTabs(
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun FilteredChannelsTabs(modifier: Modifier = Modifier) {
    val scope = currentKoinScope()
    val dataSource = remember(scope) {
        scope.get<GetChannelsSourceUseCase>()
    }
    val viewModel = LocalTabListViewModel.current
    val localMainViewModel = LocalMainViewModel.current
    // The page count is fixed at 2 to match the two chips in TabsRow and the two branches below.
    val state = rememberPagerState {
        2
    }
    // The constant key starts collection once when this enters composition and cancels it when it
    // leaves. collectAsState is used on this same flow, so it is a StateFlow, and its current
    // value scrolls the pager at once. Changes flow only from the tab state to the pager.
    LaunchedEffect(null) {
        localMainViewModel.channelsTabsState.collect(Collector(state))
    }

    HorizontalPager(
        state = state,
        modifier = modifier
    ) {
        when (it) {
            0 -> {
                // The source is remembered per page composition, so it is created again if the
                // page leaves composition and comes back.
                val source = remember { return@remember viewModel.getAllChannelsSource() }
                IptvChannelsList(
                    modifier = Modifier.fillMaxSize(),
                    pagingDataHolder = source,
                    supremoKey = SupremoKey.INTER_CHANNELS_SELECT_CHANNEL,
                    noItems = { EmptyChannelListView() }
                )
            }

            1 -> {
                val dataSource = remember {
                    // Recent channels are filtered by the same search flow, so typing narrows this
                    // page as well.
                    return@remember dataSource.byFilter(
                        filter = FilteredChannels.Recent.toFilter(),
                        searchStateFlow = viewModel.searchStateFlow
                    )
                }
                IptvChannelsList(
                    modifier = Modifier.fillMaxSize(),
                    pagingDataHolder = dataSource,
                    supremoKey = SupremoKey.INTER_CHANNELS_SELECT_CHANNEL,
                    noItems = { EmptyChannelListView() }
                )
            }

            else -> {}
        }
    }

}

@Composable
fun TabsRow(
    modifier: Modifier = Modifier,
) {
    val localMainViewModel = LocalMainViewModel.current
    val state = localMainViewModel.channelsTabsState.collectAsState()
    val scrollState = rememberScrollState()
    Row(
        modifier = modifier
            .horizontalScroll(scrollState)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // This order must match the page indices used by Collector: All first, then Recent.
        listOf(
            FilteredChannels.All,
            FilteredChannels.Recent,
        ).forEach {
            TapItem(
                modifier = Modifier.viewClick {
                    // This only updates the main view model; the pager scrolls when Collector
                    // receives the new value.
                    localMainViewModel.onChannelsTabSelected(it)
                },
                text = stringResource(it.title),
                selected = state.value == it
            )
            // A spacer follows every chip, including the last one.
            DpPaddingH(4)
        }
    }
}

@Composable
private fun TapItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean = false,
) {
    // The caller's click modifier comes first, so the whole chip, padding included, can be tapped.
    // The padding comes after the background, so it sits inside the coloured shape.
    Box(
        modifier = modifier
            .background(
                color = if (selected) ThemeValues.colors.accentColor else ThemeValues.colors.onBackgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(
                start = 24.dp,
                top = 18.dp,
                bottom = 18.dp,
                end = 24.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Selected text uses a fixed dark colour on the accent background; otherwise it uses the
        // theme text colour.
        Text(
            text = text,
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 21.sp,
                fontWeight = FontWeight(400),
                color = if (selected) Color(0xFF252730) else ThemeValues.colors.textColor,
                textAlign = TextAlign.Center,
                letterSpacing = 0.15.sp,
            )
        )
    }
}
