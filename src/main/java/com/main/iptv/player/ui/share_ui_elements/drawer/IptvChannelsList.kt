/*
 * Shows the player drawer's paged list of IPTV channels, each as a bordered row with a channel
 * icon tile, the channel name and a favourite toggle. IptvChannelsList collects the source's
 * paging flow and the view model's current play item, and marks the row whose id matches as
 * selected. A row tap closes the drawer, stops the remote player and starts that channel. The
 * favourite icon's tap goes to clickFavButton. IptvChannelDrawerItem draws one row and
 * ChannelImage draws its fixed icon tile.
 */
package com.main.iptv.player.ui.share_ui_elements.drawer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.PlayItem
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.PlayerViewModel

import kotlinx.coroutines.launch

@Composable
fun IptvChannelsList(
    source: PlaySourceData.IptvChannel,
    model: PlayerViewModel = localPlayerViewModel.current
) {
    val coroutineScope = rememberCoroutineScope()

    val lazyPagingItems = source.pagingDataHolder.flow.collectAsLazyPagingItems()
    // remember keeps the same flow across recompositions, so collectAsState does not restart
    // collection each time the list recomposes.
    val playItem = remember { model.currentPlayItemFlow() }
    // Starts as null, so no row is selected until the flow emits its first play item.
    val currentPlayingItem by playItem.collectAsState(null)

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            top = 7.dp,
            bottom = 110.dp + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        )
    ) {

        items(lazyPagingItems.itemCount) {
            // Reading an index from the paging items is what triggers loading of further pages; a
            // null result is a not-yet-loaded slot, and that slot renders nothing.
            val item = lazyPagingItems[it]
            if (item == null) return@items
            Box(
                modifier = Modifier.padding(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = 10.dp
                )
            ) {

                // The play item's id is compared with the channel id converted to a string, so a
                // channel with id 42 is selected only when the play item id is "42".
                val isSelected = currentPlayingItem?.id == item.id.toString()

                IptvChannelDrawerItem(
                    modifier = Modifier.viewClick {
                        // Close the drawer before switching playback to the chosen channel
                        coroutineScope.launch { model.openDrawerSheet.emit(false) }
                        // launch does not suspend this handler, so the remote player is stopped
                        // and playback requested right away, without waiting for the drawer-close
                        // emit to complete.
                        model.stopRemotePlayer()
                        model.play(PlayItem.IptvChannel(item))
                    },
                    channel = item,
                    selected = isSelected,
                    onFavClick = {
                        model.clickFavButton(item.id)
                    }
                )
            }
        }
    }
}

@Composable
fun IptvChannelDrawerItem(
    modifier: Modifier = Modifier,
    channel: IptvChannelUI,
    selected: Boolean,
    onFavClick: () -> Unit = {},
) {
    // Padding comes after the border so content sits inside the rounded outline; 76dp minus 10dp
    // top and bottom leaves 56dp, the height of ChannelImage.
    Box(
        modifier.height(76.dp)
            .fillMaxWidth()
            .border(
                1.5.dp,
                if (selected) ThemeValues.colors.accentColor else ThemeValues.colors.onBackgroundColor2,
                RoundedCornerShape(24.dp)
            )
            .padding(start = 10.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ChannelImage()

            DpPaddingH(8)

            // weight(1f) gives the name all width left between the icon and the favourite toggle,
            // so a long name is ellipsized instead of pushing the toggle out of the row.
            Text(
                text = channel.name,
                Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.15.sp,
                    lineHeight = 21.sp,
                ),
            )
            DpPaddingH(8)
            Box(
                modifier = Modifier.viewClick { onFavClick() },
            ) {
                // The filled icon keeps its own colours, while the empty one is tinted with the
                // theme's hint colour.
                if (channel.isFav) {
                    Image(
                        painterResource(R.drawable.ic_fav_on),
                        contentDescription = "fav icon"
                    )
                } else {
                    Image(
                        painterResource(R.drawable.ic_fav_off),
                        contentDescription = "fav icon",
                        colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
                    )
                }
            }

        }
    }
}

@Composable
fun ChannelImage() {

    // The same 12dp shape is used for background and clip; the 16dp padding leaves a 24dp area for
    // the icon inside the 56dp tile.
    Box(
        Modifier.width(56.dp)
            .height(56.dp)
            .background(
                ThemeValues.colors.onBackgroundColor2,
                RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {

        Image(
            painterResource(R.drawable.ic_channels),
            contentDescription = null,
            colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
        )
    }

}
