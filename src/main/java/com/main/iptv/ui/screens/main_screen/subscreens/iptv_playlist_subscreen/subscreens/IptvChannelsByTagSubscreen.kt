/*
 * Shows a playlist's channels, optionally narrowed to one tag, under a back toolbar and a search
 * field. The view model is looked up in a shared holder keyed by composition position, injected
 * through Koin when absent, then provided as a composition local. Its search flow feeds both the
 * search field and the pager chosen from the repository, so typing changes the paged list without
 * rebuilding the pager.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_interfaces.paging.DataHolder
import com.main.iptv.ui.screens.main_screen.common_elements.MainScreenToolBar
import com.main.iptv.ui.share_ui.EmptyChannelListView
import com.main.iptv.ui.share_ui.IptvChannelsList

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject

/**
 * Static local with no default value, so reading it outside a provider throws with this message.
 */
private val LocalListViewModel: ProvidableCompositionLocal<ListViewModel> =
    staticCompositionLocalOf { error("No ListViewModel provided") }

@Composable
internal fun PlaylistChannelsList(
    playListId: Long,
    navHostController: NavHostController,
) {

    // Reuse the view model kept in the holder for this composition position, or create and store a new one
    val koinScope = currentKoinScope()
    // Base-36 form of the call site's composite key hash, so each placement gets its own holder
    // entry; a hash of 100 gives "default_2s".
    val holderKey = "default_" + currentCompositeKeyHash.toString(36)
    // Looked up only on the first composition, and it stays null when the holder has nothing
    // stored under this key.
    var heldViewModel: ListViewModel? = remember { getViewModelFromHolder(holderKey) }
    if (heldViewModel == null) {
        heldViewModel = koinInject<ListViewModel>(scope = koinScope)
        // Storing the injected instance under the key lets a later lookup with the same key reuse
        // it instead of getting another.
        mapHolder[holderKey] = heldViewModel
    }

    CompositionLocalProvider(LocalListViewModel provides heldViewModel) {

        val viewModel: ListViewModel = LocalListViewModel.current

        val iptvChannelsRepository: IptvChannelsRepository = koinInject()

        val searchText = viewModel.searchStateFlow.collectAsState()

        // Built once because remember has no keys, so later changes to playListId or the tag do
        // not rebuild it; search edits reach it only through the shared flow.
        val pagingDataHolder: DataHolder.PagingDataHolder<IptvChannelUI> = remember {
            // An empty tag pages every channel of the playlist, and any other value restricts
            // paging to that tag.
            if (tagId == "") {
                iptvChannelsRepository.getChannelsByPlayListIdPager(
                    playListId = playListId,
                    searchStateFlow = viewModel.searchStateFlow
                )
            } else {
                iptvChannelsRepository.getChannelsByPlayListIdAndTagPagedSource(
                    playListId = playListId,
                    tag = tagId,
                    searchStateFlow = viewModel.searchStateFlow
                )
            }
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MainScreenToolBar(
                title = tagListTitle,
                functionOnClick = {
                    navHostController.popBackStack()
                }
            )

            DpPadding(7)

            // Each edit goes to the view model, whose flow both redraws this field through
            // searchText and feeds the pager.
            DpPaddingH(10, content = {
                SearchView(
                    searchText.value,
                    { viewModel.onSearchTextChange(it) },
                )
            })

            DpPadding(3)

            IptvChannelsList(
                modifier = Modifier.fillMaxSize(),
                pagingDataHolder = pagingDataHolder,
                noItems = {
                    EmptyChannelListView()
                }
            )
        }
    }
}
