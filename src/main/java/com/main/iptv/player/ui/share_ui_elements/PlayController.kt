/*
 * Renders the player's transport row: a play/pause button that is always shown, with previous and
 * next buttons around it when the current source is not a SingleStreamUrl. The play/pause icon
 * comes from the model's playerState flow, collected as Compose state. Previous and next clicks
 * first pick a SupremoKey from the source type. With a key, they pass the model's prevItem or
 * nextItem call to Supremo.showInter as its trailing lambda; with no key, they call it directly.
 */
package com.main.iptv.player.ui.share_ui_elements

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.R
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.PlayerViewModel

import kotlinx.coroutines.flow.map

/**
 * Row of prev, play/pause and next buttons for the current player source; it reads the view model
 * from localPlayerViewModel by default.
 */
@Composable
fun PlayController(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current,
) {
    val context = LocalContext.current
    // Looked up once per composition and captured by both prev and next click handlers, because
    // Supremo.showInter needs the activity and not just a context.
    val activity: AppCompatActivity = context.findActivity()

    // Maps player events to the play/pause icon resource
    val flow = remember {
        // Since remember has no keys, this mapped flow is built once and kept across
        // recompositions, so it stays tied to the model seen on first composition.
        model.playerState().map {
            // Only the Playing event shows the pause icon; every other event, such as a paused or
            // ended state, shows the play icon.
            if (it == PlayerEvent.Playing) R.drawable.ic_pause else R.drawable.ic_play
        }
    }
    // Starts as the play icon, so a fresh screen shows play until playerState emits its first
    // value.
    val state = flow.collectAsState(initial = R.drawable.ic_play)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The source type is checked while composing, so the prev button appears or disappears
        // only when this composable recomposes.
        if (model.currentSource !is PlaySourceData.SingleStreamUrl) {
            Image(
                painter = painterResource(id = R.drawable.ic_prev),
                contentDescription = null,
                modifier = Modifier
                    .viewClick {
                        // The source is read inside the click lambda, so the key matches the
                        // source at the time of the tap, not at composition time.
                        val supremoKey: SupremoKey? = model.currentSource.let { source ->
                            when (source) {
                                is PlaySourceData.IptvChannel -> {
                                    SupremoKey.INTER_PLAYER_TV_PLAYLIST_SELECT_CHANNEL
                                }

                                is PlaySourceData.LocalMedia -> {
                                    SupremoKey.INTER_PLAYER_PHONE_VIDEO
                                }

                                else -> {
                                    null
                                }
                            }
                        }
                        // For example, a LocalMedia source gives INTER_PLAYER_PHONE_VIDEO, and its
                        // id goes to showInter along with prevItem. A source with no key runs
                        // prevItem right away.
                        supremoKey?.let {
                            Supremo.showInter(
                                activity = activity,
                                adUnitID = it.id
                            ) { model.prevItem() }
                        } ?: run { model.prevItem() }
                    }
                    .width(24.dp)
                    .height(24.dp),
                colorFilter = ColorFilter.tint(color = ThemeValues.colors.hintColor)
            )

            // The gap is added only together with the prev button, so a single-stream source has
            // no leading space before play/pause.
            DpPaddingH(8)
        }

        Image(
            painter = painterResource(id = state.value),
            contentDescription = null,
            modifier = Modifier
                .viewClick {
                    // The tap only forwards to the model; the icon changes when playerState emits
                    // a new event, not here.
                    model.playPauseClick()
                }
                .width(24.dp)
                .height(24.dp),
            colorFilter = ColorFilter.tint(color = ThemeValues.colors.hintColor)
        )

        if (model.currentSource !is PlaySourceData.SingleStreamUrl) {
            // The spacer comes before the next button, which mirrors the one after prev, so
            // play/pause gets even gaps on both sides.
            DpPaddingH(8)
            Image(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = null,
                modifier = Modifier
                    .viewClick {
                        // Uses the same source-to-key mapping as the prev button, so both
                        // directions pass the same SupremoKey id.
                        val supremoKey: SupremoKey? = model.currentSource.let { source ->
                            when (source) {
                                is PlaySourceData.IptvChannel -> {
                                    SupremoKey.INTER_PLAYER_TV_PLAYLIST_SELECT_CHANNEL
                                }

                                is PlaySourceData.LocalMedia -> {
                                    SupremoKey.INTER_PLAYER_PHONE_VIDEO
                                }

                                is PlaySourceData.SingleStreamUrl -> {
                                    null
                                }
                            }
                        }
                        // Same flow as prev: with a key, nextItem is passed to showInter; with no
                        // key, nextItem runs at once.
                        supremoKey?.let {
                            Supremo.showInter(
                                activity = activity,
                                adUnitID = it.id
                            ) { model.nextItem() }
                        } ?: run { model.nextItem() }
                    }
                    .width(24.dp)
                    .height(24.dp),
                colorFilter = ColorFilter.tint(color = ThemeValues.colors.hintColor)
            )
        }
    }
}
