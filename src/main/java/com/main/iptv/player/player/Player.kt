/*
 * Defines the playback contract that each player implements: event and end-of-play flows, a flow
 * of the current item, seeking to an absolute position or by a relative offset, position and
 * duration as plain values and as flows, and play and pause control.
 */
package com.main.iptv.player.player

import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.player.PlayItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface Player {
    val playerEvent: Flow<PlayerEvent>
    val playEndEvent: SharedFlow<Unit>

    fun currentPlayItemFlow(): Flow<PlayItem?>

    fun resume(source: PlayItem)
    fun seekTo(position: Long)
    fun seedForward(time: Long)
    fun seedBackward(time: Long)

    val duration: Long
    val currentPosition: Long
    val durationFlow: Flow<Long>
    val currentPositionFlow: Flow<Long>

    fun onStop()

    fun pausePlay()
    fun resume()
    fun pause()
    val isPlaying: Boolean
}
