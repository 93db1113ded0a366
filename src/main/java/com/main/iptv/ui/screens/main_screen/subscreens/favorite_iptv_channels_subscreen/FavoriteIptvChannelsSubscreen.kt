/*
 * Shows the favorites subscreen: a toolbar, a search box and a paged channel list limited to
 * favorite channels that match the search text. The subscreen function finds or creates a view
 * model stored in mapHolder under a key derived from its composition position. It then hands the
 * view model to the content through a composition local. Typed text goes into the view model's
 * state flow, which both redraws the search box and drives the channel query.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.favorite_iptv_channels_subscreen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.main.iptv.base.R
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.domain.use_cases.GetChannelsSourceUseCase
import com.main.iptv.ui.screens.main_screen.FilteredChannels
import com.main.iptv.ui.screens.main_screen.toFilter
import com.main.iptv.ui.screens.main_screen.common_elements.MainScreenToolBar
import com.main.iptv.ui.share_ui.EmptyChannelListView
import com.main.iptv.ui.share_ui.IptvChannelsList

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject

/**
 * Reading this without a provider throws, so content that uses the default model must run inside
 * FavoriteIptvChannelsSubscreen.
 */
private val LocalFavoriteIptvChannelsViewModel =
    staticCompositionLocalOf<FavoriteIptvChannelsViewModel> {
        throw IllegalStateException("No ViewModel provided")
    }

@Composable
fun FavoriteIptvChannelsSubscreen() {
    // Reuse the view model kept for this composition position, or create and store a new one
    val koinScope = currentKoinScope()
    // The key comes from the composite key hash written in base 36, so the same call position maps
    // to the same mapHolder entry.
    val holderKey = "default_" + currentCompositeKeyHash.toString(36)
    var viewModel = remember { getViewModelFromHolder<FavoriteIptvChannelsViewModel>(holderKey) }
    // Null means mapHolder had no entry for this key, so a new instance is injected and stored for
    // later compositions to reuse.
    if (viewModel == null) {
        viewModel = koinInject<FavoriteIptvChannelsViewModel>(scope = koinScope)
        mapHolder[holderKey] = viewModel
    }

    CompositionLocalProvider(
        LocalFavoriteIptvChannelsViewModel provides viewModel
    ) {
        FavoriteIptvChannelsContent()
    }
}

@Composable
internal fun FavoriteIptvChannelsContent(
    gcsuc: GetChannelsSourceUseCase = koinInject(),
    model: FavoriteIptvChannelsViewModel = LocalFavoriteIptvChannelsViewModel.current
) {
    val searchText by model.searchStateFlow.collectAsState()

    val holder = remember {
        // The query gets the flow itself, not its current value, so search changes reach it
        // without rebuilding the remembered holder.
        gcsuc.byFilter(FilteredChannels.Favorites.toFilter(), model.searchStateFlow)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        MainScreenToolBar(title = stringResource(id = R.string.favorites))

        DpPadding(7)
        DpPaddingH(10) {
            // Each keystroke updates the flow, which recomposes searchText above and feeds the
            // channel query.
            SearchView(text = searchText, textChange = { model.onSearchTextChange(it) })
        }
        DpPadding(3)
        IptvChannelsList(
            modifier = Modifier.fillMaxSize(),
            pagingDataHolder = holder,
            supremoKey = SupremoKey.INTER_FAVORITES_SELECT_CHANNEL,
            noItems = { EmptyChannelListView() }
        )
    }

}
