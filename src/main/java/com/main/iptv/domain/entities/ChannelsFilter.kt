/*
 * Closed set of channel selections: all, recent, favourites, one playlist, or one playlist's
 * category.
 */
package com.main.iptv.domain.entities

sealed class ChannelsFilter {
    data object All:ChannelsFilter()
    data object Recent:ChannelsFilter()
    data object Favorite:ChannelsFilter()
    data class ByPlaylist(val id: Long):ChannelsFilter()
    /**
     * Narrows a playlist selection further to one category name.
     */
    data class ByPlayListAndCategory(val id: Long,val category: String):ChannelsFilter()
}
