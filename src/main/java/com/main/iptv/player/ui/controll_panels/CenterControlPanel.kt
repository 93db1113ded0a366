/*
 * Draws the player's centre overlay: a translucent black layer that shows a spinner while the view
 * model reports loading, and otherwise shows back-seek, play/pause and forward-seek buttons. The
 * panel and the control row each collect the model's playerState() flow on their own. One
 * collection picks loading versus controls, and the other picks the play button icon. Every button
 * tap goes straight back to the model.
 */
package com.main.iptv.player.ui.controll_panels

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.player.R
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel

import kotlinx.coroutines.flow.map

@Composable
fun CenterControlPanel(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current
) {
    // remember keeps the same flow across recompositions, so collectAsState doesn't restart
    // collection each time. The value is null until the first emission.
    val state by remember {
        model.playerState()
    }.collectAsState(initial = null)
    Box(modifier = modifier.background(Color.Black.copy(alpha = .4f)),
        contentAlignment = Alignment.TopStart) {
        // Only the Loading event shows the spinner; null (nothing emitted yet) and every other
        // event show the controls.
        if (state == PlayerEvent.Loading) {
            LoadingState(Modifier.fillMaxSize())
        } else {
            ControlState(Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun ControlState(modifier: Modifier = Modifier,
                         model: PlayerViewModel = localPlayerViewModel.current
) {
    // Shows the stop icon while playing, the play icon otherwise
    val playButton =
        remember {
            // Playing maps to the stop icon and any other event maps to the start icon. The
            // initial value is also the stop icon, so that icon shows until the flow first emits.
            model.playerState()
                .map { if (it == PlayerEvent.Playing) R.drawable.ic_stop_play else R.drawable.ic_start_play }
        }.collectAsState(initial = R.drawable.ic_stop_play)
    BoxWithConstraints(
        modifier = modifier, contentAlignment = Alignment.Center
    ) {

        // SpaceBetween puts the two 40dp seek buttons at the row's ends with the 80dp play button
        // between them. The row's width comes from maxWidth(250.dp), called inside the
        // BoxWithConstraints scope.
        Row(
            modifier = Modifier
                .width(maxWidth(250.dp))
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Seeks backward by 15_000, the same amount the forward button passes to
            // seekTimeForward.
            Image(
                painter = painterResource(id = R.drawable.ic_time_back),
                contentDescription = null,
                modifier = Modifier
                    .viewClick { model.seekTimeBackward(15_000L) }.width(40.dp).height(40.dp)
            )
            // The painter follows playButton, so the icon swaps as the playback state changes. The
            // tap itself only calls playPauseClick and doesn't change the icon directly.
            Image(
                painter = painterResource(id = playButton.value),
                contentDescription = null,
                modifier = Modifier
                    .viewClick { model.playPauseClick() }.width(80.dp).height(80.dp)
            )
            Image(
                painter = painterResource(id = R.drawable.ic_time_forward),
                contentDescription = null,
                modifier = Modifier
                    .viewClick { model.seekTimeForward(15_000L) }.width(40.dp).height(40.dp)
            )


        }

    }
}

@Composable
fun LoadingState(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // A fixed 40dp spinner, tinted at the same 0.4 alpha as the panel's black background.
        CircularProgressIndicator(
            modifier = Modifier.width(40.dp).height(40.dp),
            color = Color.White.copy(alpha = .4f)
        )
    }
}
