/*
 * Draws a 24 dp favourite toggle for the player. It collects the view model's favourite state and
 * current play item as Compose state, and picks the on or off icon and its tint from the favourite
 * state. On click it passes the current channel's id to the view model.
 */
package com.main.iptv.player.ui.share_ui_elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.player.PlayItem
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel

@Composable
fun FavButton(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current,
) {
    // Each flow is wrapped in remember so the same flow object is collected across recompositions,
    // and null stands in as the value until the first emission.
    val favBtnState = remember { model.favButtonState }.collectAsState(null)
    val channelItem = remember { model.currentPlayItemFlow() }.collectAsState(null)
    // While the favourite state is still null nothing is drawn, and the two !! reads below rely on
    // this check.
    if (favBtnState.value != null) {
        Box(
            modifier
                .width(24.dp)
                .height(24.dp)
        ) {
            // True shows the red-tinted on icon and false the white off icon; a click does nothing
            // unless the current item is an IptvChannel.
            Image(
                painter = painterResource(if (favBtnState.value!!) R.drawable.ic_fav_on else R.drawable.ic_fav_off),
                contentDescription = "image description",
                modifier = Modifier
                    .viewClick {
                        (channelItem.value as? PlayItem.IptvChannel)?.let { item ->
                            model.clickFavButton(item.channel.id)
                        }
                    }
                    .fillMaxSize(),

                colorFilter = ColorFilter.tint(if (favBtnState.value!!) Color(0xffFF4D4B) else Color.White)
            )
        }
    }
}
