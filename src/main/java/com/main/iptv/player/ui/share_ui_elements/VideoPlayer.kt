/*
 * Shows the local player's video in a PlayerView inflated from a layout, or a dimmed cast icon
 * when only a remote player is present, and nothing when neither is. Both players come from
 * PlayerViewModel flows collected as state. A CompletableDeferred links the view built in the
 * AndroidView factory to a coroutine that applies each resize mode from fitModeController.
 */
package com.main.iptv.player.ui.share_ui_elements

import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView

import com.main.iptv.player.R
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.PlayerViewModel

import kotlinx.coroutines.CompletableDeferred

@Composable
fun VideoPlayer(modifier: Modifier = Modifier) {
    val model: PlayerViewModel = localPlayerViewModel.current

    val localPlayer = remember { model.localPlayerInstanceFlow() }.collectAsState(initial = null)
    val remotePlayer = remember { model.remotePlayerInstanceFlow() }.collectAsState(initial = null)

    // Keyed on whether a local player exists, so a fresh deferred, and with it a restarted
    // LaunchedEffect, is created whenever the local player appears or goes away.
    val deferredVideoView = remember(localPlayer.value != null) { CompletableDeferred<PlayerView>() }

    // Applies each resize mode once the PlayerView has been inflated
    LaunchedEffect(key1 = deferredVideoView, block = {
        model.fitModeController.resizeMode.collect {
            // await suspends until the factory completes the deferred, so a mode emitted before
            // inflation is applied right after the view exists.
            deferredVideoView.await().resizeMode = it
        }
    })
    if (localPlayer.value != null) {
        AndroidView(
            modifier = modifier,
            factory = { context ->
                val view = LayoutInflater.from(context).inflate(R.layout.exoplayer_layout, null, false)
                val videoView = view.findViewById<PlayerView>(R.id.player)
                videoView.run {
                    // Hides PlayerView's built-in playback controls.
                    useController = false
                    // The factory only runs inside the non-null branch; since update is empty, the
                    // view keeps the player it was given at creation.
                    player = localPlayer.value!!.player
                }
                deferredVideoView.complete(videoView)
                view
            },
            update = {

            })
    } else if (remotePlayer.value != null) {
        // The icon is centered in the full available space rather than in the caller's modifier.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(
                modifier = Modifier.size(90.dp),
                colorFilter = ColorFilter.tint(Color.White.copy(0.3f)),
                painter = painterResource(id = R.drawable.ic_chromecast_big),
                contentDescription = "ChromeCast icon"
            )
        }
    }
}
