/*
 * Maps each UI channels tab one-to-one onto its domain filter; the exhaustive when forces a branch
 * for any new tab.
 */
package com.main.iptv.ui.screens.main_screen

import com.main.iptv.domain.entities.ChannelsFilter

fun FilteredChannels.toFilter(): ChannelsFilter {
    return when (this) {
        FilteredChannels.All -> ChannelsFilter.All
        FilteredChannels.Recent -> ChannelsFilter.Recent
        FilteredChannels.Favorites -> ChannelsFilter.Favorite
    }
}
