/*
 * Scrolls the channels pager to match the selected tab filter. Each emitted FilteredChannels value
 * is turned into a page: All goes to 0 and Recent to 1, with a 150 ms tween, and any other value
 * is ignored.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import com.main.iptv.ui.screens.main_screen.FilteredChannels
import kotlinx.coroutines.flow.FlowCollector

internal class Collector(val state: PagerState) : FlowCollector<FilteredChannels> {
    override suspend fun emit(value: FilteredChannels) {
        when (value) {
            FilteredChannels.All -> state.animateScrollToPage(
                page = 0,
                animationSpec = tween(150)
            )

            FilteredChannels.Recent -> state.animateScrollToPage(
                page = 1,
                animationSpec = tween(150),
            )

            else -> {}
        }
    }

}
