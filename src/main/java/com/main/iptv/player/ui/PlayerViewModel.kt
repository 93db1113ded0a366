/*
 * Declares the contract between the player screen's UI and its state holder. The UI observes flows
 * for the current item, the favourite flag, player events and the local or remote player instance.
 * It sends playback and item-navigation commands back through the same interface. It also reaches
 * shared helpers for slide timing, fit mode, UI visibility and device orientation.
 */
package com.main.iptv.player.ui

import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.player.PlayItem
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.native_device_orientation.DeviceOrientationListener
import com.main.iptv.player.player.LocalPlayer
import com.main.iptv.player.player.RemotePlayer
import com.main.iptv.player.utils.FitModeController
import com.main.iptv.player.utils.SlideDurationController
import com.main.iptv.player.utils.UiVisibilityController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

interface PlayerViewModel {
    fun currentPlayItemFlow(): Flow<PlayItem?>
    val favButtonState: Flow<Boolean?>
    fun clickFavButton(channelId: Long)
    fun playerState(): Flow<PlayerEvent>
    fun play(item: PlayItem)
    fun dispose()
    /**
     * Returns the local player directly, unlike the flow version, so the result can be null or
     * stale when it is read.
     */
    fun localPlayerInstance(): LocalPlayer?
    fun remotePlayerInstanceFlow(): Flow<RemotePlayer?>
    fun localPlayerInstanceFlow(): Flow<LocalPlayer?>
    fun stopRemotePlayer()
    //region player actions
    fun seekTo(position: Long)
    fun seekTimeForward(time: Long)
    fun seekTimeBackward(time: Long)
    fun prevItem()
    fun nextItem()
    fun playPauseClick()
    //endregion player actions
    //region controllers
    val slideDurationController: SlideDurationController
    val fitModeController: FitModeController
    val uiVisibilityController: UiVisibilityController
    val deviceOrientationListener: DeviceOrientationListener
    /**
     * Exposed as a MutableSharedFlow, so any holder of the model can both emit a drawer-open
     * request and collect it.
     */
    val openDrawerSheet : MutableSharedFlow<Boolean>
    val currentSource: PlaySourceData
    //endregion
}
