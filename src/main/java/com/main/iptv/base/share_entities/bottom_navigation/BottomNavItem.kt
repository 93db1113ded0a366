/*
 * Defines the fixed set of bottom-navigation destinations, each pairing a route string with a
 * drawable id and a string resource id. list() fixes the order the destinations appear in, and
 * getIndex looks an item up in that order.
 */
package com.main.iptv.base.share_entities.bottom_navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.main.iptv.base.R
import com.main.iptv.base.utils.AndroidResources

sealed class BottomNavItem(
    val route: String,
    @DrawableRes val icon: Int,
    @StringRes val label: Int
) {
    data object Playlists : BottomNavItem("Playlists", R.drawable.ic_playlists, R.string.playlists)
    data object Channels : BottomNavItem("Channels", R.drawable.ic_channels, R.string.channels)
    data object VideoPlayer : BottomNavItem("VideoPlayer", R.drawable.ic_video_player, R.string.video_player)
    data object Favorites : BottomNavItem("Favorites", R.drawable.ic_fav_off, R.string.favorites)
    data object Movies : BottomNavItem("Movies", R.drawable.ic_flim_slate, AndroidResources.getRes("movie_ratings"))

    companion object {
        /**
         * Builds a new list on each call; Movies is left out, so anything iterating this list
         * never sees that destination.
         */
        fun list(): List<BottomNavItem> {
            return listOf(
                Playlists,
                Channels,
                VideoPlayer,
                Favorites
            )
        }

        /** The main screen's pager page of [item]: its place in [list], -1 for Movies. */
        fun getIndex(item: BottomNavItem): Int = list().indexOf(item)
    }
}
