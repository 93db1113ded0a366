/*
 * Holds the main screen's UI state as read-only StateFlows: the playlists streamed from the
 * repository, the selected channels tab and the current bottom-nav item, plus a one-shot event
 * that asks the UI to open the drawer. Playlist collection starts in init on a scope the class
 * creates itself, so it begins as soon as an instance exists. The tab and nav states change only
 * through their setter methods.
 */
package com.main.iptv.ui.screens.main_screen

import android.util.Log
import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam

@Factory
class MainScreenViewModel(
    private val iptvChannelsRepository: IptvChannelsRepository,
    @InjectedParam private val startNavState: BottomNavItem,
) {
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    private val playListsState: MutableStateFlow<List<PlayListUI>> = MutableStateFlow(listOf())
    val playLists: StateFlow<List<PlayListUI>> = playListsState

    private val _iptvChannelsNavState = MutableStateFlow(FilteredChannels.All)
    val channelsTabsState: StateFlow<FilteredChannels> = _iptvChannelsNavState

    /**
     * Starts from the nav item injected at creation rather than a fixed default.
     */
    private val navState: MutableStateFlow<BottomNavItem> = MutableStateFlow(startNavState)
    val navStateFlow: StateFlow<BottomNavItem> = navState

    /**
     * Has no replay or buffer, so an emit made while nothing collects is lost.
     */
    private val _openDrawableEvent: MutableSharedFlow<Unit> = MutableSharedFlow()
    val openDrawableEvent = _openDrawableEvent

    init {
        // Repository collection runs on IO, and each emitted list replaces the whole playlist
        // state.
        viewModelScope.launch(Dispatchers.IO) {
            launch {
                iptvChannelsRepository.getAllPlayLists().collect {
                    playListsState.emit(it)
                }
            }
        }
    }

    fun openDrawable(tag: String) {
        Log.d("MainScreenViewModel", "openDrawable: $tag")
        viewModelScope.launch {
            _openDrawableEvent.emit(Unit)
        }
    }

    fun changeNavState(navState: BottomNavItem, tag: String) {
        Log.d("MainScreenViewModel", "changeNavState: $navState, tag: $tag")
        // A StateFlow skips values equal to the current one, so choosing the same item again does
        // not notify collectors.
        this.navState.value = navState
    }

    fun onChannelsTabSelected(tab: FilteredChannels) {
        this._iptvChannelsNavState.value = tab
    }

    companion object {
        private const val TAG = "MainScreenViewModel"
    }
}
