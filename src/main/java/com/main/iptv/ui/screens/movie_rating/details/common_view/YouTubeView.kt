/*
 * Embeds a YouTube player in Compose by inflating an XML layout through AndroidView, with a poster
 * image that stays visible only when no url is given. Once the player is ready it cues the url,
 * and cueing immediately starts playback. The inflated player view is kept in remembered state so
 * the dispose effect can unregister it from the lifecycle and release it. Entering and leaving
 * fullscreen is passed to the caller as the fullscreen view or null.
 */
package com.main.iptv.ui.screens.movie_rating.details.common_view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.main.iptv.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

@Composable
fun YouTubeView(
    modifier: Modifier = Modifier,
    url: String?,
    imageUrl: String?,
    onFullScreenChange: (View?) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val showOverlay = remember { mutableStateOf(false) }
    // Set inside the factory; while it is still null, onDispose has nothing to release.
    val playerViewHolder = remember { mutableStateOf<YouTubePlayerView?>(null) }
    // Remembered so the options are built once: controls shown, no autoplay, fullscreen button
    // enabled.
    val options = remember {
        IFramePlayerOptions.Builder()
            .controls(1)
            .autoplay(0)
            .fullscreen(1)
            .build()
    }
    val youTubeListener = object : AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            url?.let {
                // Cueing at 0 seconds loads without playing; playback starts in onStateChange when
                // VIDEO_CUED arrives; a null url cues nothing.
                youTubePlayer.cueVideo(url, 0f)
            }
        }

        override fun onStateChange(
            youTubePlayer: YouTubePlayer,
            state: PlayerConstants.PlayerState
        ) {
            when (state) {
                PlayerConstants.PlayerState.VIDEO_CUED -> {
                    showOverlay.value = true
                    youTubePlayer.play()
                }

                // PAUSED leaves showOverlay unchanged, while playing, buffering and other states
                // set it false.
                PlayerConstants.PlayerState.PAUSED -> {}
                else -> showOverlay.value = false
            }
        }
    }
    // Keyed on Unit, so the effect is set up once and its cleanup runs when the composable leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            playerViewHolder.value?.let {
                // Removing the observer before release stops lifecycle events from reaching the
                // released player.
                lifecycleOwner.lifecycle.removeObserver(it)
                it.release()
            }
        }
    }
    // The factory runs when the view is created, so url, imageUrl and this listener are read at
    // that moment.
    AndroidView(factory = { context ->
        val youtube_player =
            LayoutInflater.from(context).inflate(R.layout.youtube, null).apply {
                val youTubePlayerView =
                    this.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
                val img = this.findViewById<ImageView>(R.id.img_movie_poster)
                imageUrl?.let {
                    img.loadPoster(imageUrl)
                }
                // The poster stays visible only when there is no video to play
                img.visibility = if (url == null) View.VISIBLE else View.GONE
                // Lets the player follow the host lifecycle; paired with removeObserver in
                // onDispose.
                lifecycleOwner.lifecycle.addObserver(youTubePlayerView)
                playerViewHolder.value = youTubePlayerView
                youTubePlayerView.addFullscreenListener(object : FullscreenListener {
                    override fun onEnterFullscreen(
                        fullscreenView: View,
                        exitFullscreen: () -> Unit
                    ) {
                        // The exitFullscreen callback is not kept, so the caller receives only the
                        // view to display.
                        onFullScreenChange(fullscreenView)
                    }

                    override fun onExitFullscreen() {
                        onFullScreenChange(null)
                    }
                })
                youTubePlayerView.initialize(youTubeListener, options)
            }
        youtube_player
    }, modifier = modifier)
}

/**
 * The same drawable serves as the loading placeholder and the error image.
 */
private fun ImageView.loadPoster(url: String) {
    Glide.with(this).load(url).placeholder(R.drawable.img_youtube_holder)
        .error(R.drawable.img_youtube_holder).into(this)
}
