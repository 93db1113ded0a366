/*
 * Wraps one ExoPlayer, built with the instance, and turns its listener callbacks into flows:
 * playerEvent carries playing, paused, loading and error states, and playEndEvent signals the end
 * of media. A periodic job started in init copies duration and position into two state flows.
 * resume(source) records the item, resets the one-shot analytics flag, loads the item's URL or URI
 * and starts playback. onStop cancels the polling and releases the player, so later calls reach a
 * released player.
 */
package com.main.iptv.player.player

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.base.utils.launchPeriodicAsync
import com.main.iptv.player.PlayItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class LocalPlayer(
    private val context: Context,
) : Player {
    private val scope = CoroutineScope(Dispatchers.Main)
    val player: ExoPlayer = ExoPlayer.Builder(context).build()
    /**
     * Starts as Loading until the first callback; as a StateFlow it conflates equal consecutive
     * states and collectors only see the latest one.
     */
    private val _playerEvent = MutableStateFlow<PlayerEvent>(PlayerEvent.Loading)
    override val playerEvent: StateFlow<PlayerEvent> = _playerEvent

    /**
     * No replay and no buffer, so an end event emitted while nobody is collecting is dropped
     * rather than delivered later.
     */
    private val _playEndEvent = MutableSharedFlow<Unit>()
    override val playEndEvent: SharedFlow<Unit> = _playEndEvent

    private val _duration = MutableStateFlow(0L)
    private val _currentPosition = MutableStateFlow(0L)
    private val _currentPlayItem = MutableStateFlow<PlayItem?>(null)

    /**
     * Lets only the first outcome, ready or error, of a SingleStream be reported per
     * resume(source) call; resume(source) clears it.
     */
    private var analyticsEventSent = false

    /** The 200 ms position polling, stopped with the player. */
    private var progressJob: Job? = null

    companion object {
        private const val TAG = "AppPlayer"
    }

    init {
        initPlayerEventListener()
        durationAndPositionPeriodicWork()
    }

    private fun initPlayerEventListener() {
        player.addListener(object : androidx.media3.common.Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                Log.d(TAG, "onIsPlayingChanged: $isPlaying")
                // Fires on every switch to playing, so resuming an Xtream channel after a pause
                // reports the success event again.
                if ((currentSource as? PlayItem.IptvChannel)?.channel?.isXtream == true && isPlaying) {
                    "xtream_broadcast_started_success".firebaseEvent()
                }
                // emit is a suspend function, so each state change is sent from a coroutine on the
                // main scope.
                scope.launch {
                    _playerEvent.emit(if (isPlaying) PlayerEvent.Playing else PlayerEvent.Paused)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                when (val current = currentSource) {
                    is PlayItem.IptvChannel -> if (current.channel.isXtream) "xtream_broadcast_started_fail".firebaseEvent()
                    is PlayItem.LocalVideo -> {}
                    is PlayItem.SingleStream -> {}
                    null -> {}
                }
                scope.launch {
                    _playerEvent.emit(PlayerEvent.Error(error.message ?: "Unknown error"))
                }

                Log.d(TAG, "onPlayerError: ${error.message}")
                Log.d(TAG, "onPlayerError: ${error.errorCode}, message: ${error.message}")
                // If STATE_READY already set the flag, a later error is not reported as a failure,
                // and vice versa.
                if (currentSource is PlayItem.SingleStream && !analyticsEventSent) {
                    Log.d(TAG, "Single Stream Error: ${error.message}")
                    analyticsEventSent = true
                    "popup_playlist_add_singlestream_failed".firebaseEvent()
                }
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
                super.onIsLoadingChanged(isLoading)
                // Loading changes while playing emit nothing, leaving the state at Playing; while
                // not playing, loading start maps to Loading and loading end to Paused.
                if (isLoading && !player.isPlaying) {
                    scope.launch {
                        _playerEvent.emit(PlayerEvent.Loading)
                    }
                } else if (isLoading.not() && !player.isPlaying) {
                    scope.launch {
                        _playerEvent.emit(PlayerEvent.Paused)
                    }
                }
                Log.d(TAG, "onIsLoadingChanged: $isLoading")
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == androidx.media3.common.Player.STATE_ENDED) {
                    Log.d("_playEndEvent", "from local video player")
                    scope.launch {
                        _playEndEvent.emit(Unit)
                    }
                }

                if (playbackState == androidx.media3.common.Player.STATE_READY) {
                    if (currentSource is PlayItem.SingleStream && !analyticsEventSent) {
                        analyticsEventSent = true
                        "popup_playlist_add_singlestream_success".firebaseEvent()
                    }
                }
            }
        })
    }

    private fun durationAndPositionPeriodicWork() {
        // ExoPlayer reports C.TIME_UNSET, a negative value, as duration until it is known, so
        // durationFlow can hold that value.
        progressJob = scope.launchPeriodicAsync(dispatchers = Dispatchers.Main) {
            _duration.value = player.duration
            _currentPosition.value = player.currentPosition
        }
    }

    override fun resume(source: PlayItem) {
        // Set before playback starts so callbacks for the new item already see its type.
        currentSource = source
        analyticsEventSent = false
        _currentPlayItem.value = source

        when (source) {
            is PlayItem.IptvChannel -> {
                Log.d(TAG, "play Iptv ${source.channel.channelUrl}")
                playUrl(source.channel.channelUrl)
            }

            is PlayItem.LocalVideo -> {
                Log.d(TAG, "play LocalVide: ${source.video.uri}")
                playLocalMedia(source.video.uri)
            }

            is PlayItem.SingleStream -> {
                Log.d(TAG, "play single stream ${source.url}")
                playUrl(source.url)
            }
        }
    }


    override fun currentPlayItemFlow() = _currentPlayItem


    override fun seekTo(position: Long) = player.seekTo(position)

    override fun seedForward(time: Long) {
        // A negative duration (unknown, e.g. live streams) skips the clamp. Example: position
        // 50000, time 15000, duration 60000 gives 65000 > 60000, so it seeks to 60000.
        if (player.duration >= 0 && player.currentPosition + time > player.duration) {
            player.seekTo(player.duration)
            return
        }
        player.seekTo(player.currentPosition + time)
    }

    override fun seedBackward(time: Long) {
        // Example: position 3000, time 10000 gives -7000, so it clamps to 0 instead of seeking
        // before the start.
        if (player.currentPosition - time < 0) {
            player.seekTo(0)
            return
        }
        player.seekTo(player.currentPosition - time)
    }

    override val duration get() = player.duration
    override val currentPosition get() = player.currentPosition
    override val durationFlow: StateFlow<Long> get() = _duration
    override val currentPositionFlow: StateFlow<Long> get() = _currentPosition

    private fun playUrl(url: String) {
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.play()
    }

    private fun playLocalMedia(uri: Uri) {
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        player.play()
    }

    override fun onStop() {
        // Cancelling first keeps the polling job from reading a released player.
        progressJob?.cancel()
        player.release()
    }

    /**
     * Last item passed to resume(source); listener callbacks read it to choose analytics events.
     */
    private var currentSource: PlayItem? = null
    override fun pausePlay() {
        // Toggles between playing and paused based on the player's live state.
        if (player.isPlaying) player.pause() else player.play()
    }

    /**
     * Continues the loaded item, unlike resume(source), which sets, prepares and restarts a media
     * item.
     */
    override fun resume() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    fun mute() {
        player.volume = 0f
    }

    /**
     * Restores full volume rather than the volume held before mute().
     */
    fun unMute() {
        player.volume = 1f
    }


    override val isPlaying get() = player.isPlaying

}
