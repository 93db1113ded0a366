/*
 * Holds fixed composable lambdas for the main screen: a pager page builder that maps page indices
 * to subscreens, a plus icon, and two dialog bodies. Because they are vals of a singleton object,
 * each lambda is created once and the same instance is handed to every caller on every
 * recomposition.
 */
package com.main.iptv.ui.screens.main_screen

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.main.iptv.base.R
import com.main.iptv.ui.dialogs.AddNewPlayListDialog
import com.main.iptv.ui.dialogs.RateUsDialog
import com.main.iptv.ui.screens.main_screen.subscreens.favorite_iptv_channels_subscreen.FavoriteIptvChannelsSubscreen
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen.ChannelsTab
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.PlaylistsHost
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.PhoneMediaSubscreen

object ComposableSingletons {
    // Pager content: playlists, channels, phone media, favorites; other pages stay empty
    internal val mainPages: @Composable PagerScope.(page: Int) -> Unit =
        { index ->
            when (index) {
                // The branch order fixes which subscreen each pager index shows, so reordering
                // these lines changes what each tab displays.
                0 -> PlaylistsHost()
                1 -> ChannelsTab()
                2 -> PhoneMediaSubscreen()
                3 -> FavoriteIptvChannelsSubscreen()
            }
        }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    internal val plusIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_plus),
            contentDescription = null
        )
    }

    internal val addPlaylistDialog: @Composable () -> Unit = { AddNewPlayListDialog(null) }

    internal val rateUsDialog: @Composable () -> Unit = { RateUsDialog() }
}
