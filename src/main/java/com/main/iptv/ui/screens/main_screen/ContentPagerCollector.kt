/*
 * Turns each bottom navigation item emitted by a flow into an analytics event and a pager scroll,
 * so the bottom bar chooses the page the content pager shows.
 */
package com.main.iptv.ui.screens.main_screen

import androidx.compose.foundation.pager.PagerState
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.utils.firebase.firebaseEvent
import kotlinx.coroutines.flow.FlowCollector

private class ContentPagerCollector(private val state: PagerState) : FlowCollector<BottomNavItem> {
    /**
     * Emit suspends until the scroll finishes, so the next item is handled only after the previous
     * scroll.
     */
    override suspend fun emit(value: BottomNavItem) {
        when (value) {
            BottomNavItem.Playlists -> {
                "playlists_opened".firebaseEvent()
                state.scrollToPage(0)
            }

            BottomNavItem.Channels -> {
                "channels_opened".firebaseEvent()
                state.scrollToPage(1)
            }

            BottomNavItem.VideoPlayer -> {
                "video_player_opened".firebaseEvent()
                state.scrollToPage(2)
            }

            BottomNavItem.Favorites -> {
                "favorites_opened".firebaseEvent()
                state.scrollToPage(3)
            }

            // Movies logs nothing and leaves the pager where it is.
            BottomNavItem.Movies -> {}
        }
    }

}
