/*
 * Drives a media player screen by delegating playback to the player mediator and turning its state
 * into flows for the UI. Creating the object resumes the source's start item right away. It then
 * starts collectors that mark each shown IPTV channel as recent, move to the next item when
 * playback ends, and pause or resume a local player around activity stop and start. The next and
 * previous actions look up the neighbouring ID on the IO dispatcher and switch back to the main
 * thread to play it. Call dispose to stop the mediator and cancel every collector this object
 * started.
 */
package com.main.iptv.player.ui

import android.util.Log

import com.main.iptv.base.services.ActivityLifecycle
import com.main.iptv.base.services.ActivityState
import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.player.PlayItem
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.native_device_orientation.DeviceOrientationListener
import com.main.iptv.player.player.LocalPlayer
import com.main.iptv.player.player.PlayerMediator
import com.main.iptv.player.player.RemotePlayer
import com.main.iptv.player.utils.FitModeController
import com.main.iptv.player.utils.SlideDurationController
import com.main.iptv.player.utils.UiVisibilityController
import com.main.iptv.player.utils.VolumeController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

import org.koin.core.annotation.Factory

/**
 * Koin builds a new instance for each PlayerViewModel request, so each instance owns its own
 * scope, collectors and background flag.
 */
@Factory([PlayerViewModel::class])
class PlayerViewModelImpl(
    private val controller: VolumeController,
    override val uiVisibilityController: UiVisibilityController,
    val playerMediator: PlayerMediator,
    val iptvChannelsRepository: IptvChannelsRepository,
    private val source: PlaySourceData,
    val activityLifecycle: ActivityLifecycle,
    override val deviceOrientationListener: DeviceOrientationListener
) : PlayerViewModel {
    companion object {
        private const val TAG = "PlayerViewModel"
    }
    /**
     * Not tied to an Android lifecycle: coroutines here run on the main thread unless a launch
     * overrides it, and they live until dispose cancels the scope.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main)

    override val slideDurationController: SlideDurationController

    /**
     * Built with no replay and no buffer, so a value emitted while nothing is collecting is
     * dropped.
     */
    override val openDrawerSheet: MutableSharedFlow<Boolean>

    override val fitModeController: FitModeController

    override val currentSource: PlaySourceData
        get() {
            Log.d(TAG, "getCurrentSource called.")
            return source
        }

    init {
        Log.d(TAG, "PlayerViewModelImpl initialized.")
        // Playback starts before the collectors below, because main-dispatched launches run only
        // after init returns.
        playerMediator.resume(source.startItem)
        Log.d(TAG, "playerMediator.resume() called with startItem: ${source.startItem}")
        viewModelScope.launch {
            // Null items are filtered out, so a stop with no current item never reaches the
            // recent-channel update.
            currentPlayItemFlow().collect {
                Log.d(TAG, "currentPlayItemFlow collected new item: $it")
                if (it is PlayItem.IptvChannel) {
                    iptvChannelsRepository.setRecentChannel(it.channel.id)
                    Log.d(TAG, "Recent channel updated: ${it.channel.id}")
                }
            }
        }
        viewModelScope.launch {
            // Each end-of-playback event moves on through the same path as a manual next,
            // including stopping any remote player.
            playerMediator.playEndEvent.collect {
                Log.d(TAG, "playEndEvent triggered.")
                nextItem()
            }
        }

        bindPlayerStartStop()

        // The callback receives the slid-to position and hands it to the mediator as a seek.
        slideDurationController = SlideDurationController(
            playerMediator.durationFlow,
            playerMediator.currentPositionFlow
        ) {
            Log.d(TAG, "slideDurationController changeSourceProgress called with: $it")
            playerMediator.seekTo(it)
        }

        openDrawerSheet = MutableSharedFlow()
        fitModeController = FitModeController()
    }

    override fun localPlayerInstance(): LocalPlayer? {
        // The safe cast returns null whenever the current instance is not a LocalPlayer, for
        // example a remote one.
        val instance = playerMediator.currentPlayerInstance as? LocalPlayer
        Log.d(TAG, "localPlayerInstance called. Instance: $instance")
        return instance
    }

    override fun localPlayerInstanceFlow(): Flow<LocalPlayer?> {
        // Non-local instances map to null, so collectors learn that the local player went away
        // rather than keeping a stale one.
        return playerMediator.currentPlayerInstanceFlow.map {
            Log.d(TAG, "localPlayerInstanceFlow emitted: $it")
            it as? LocalPlayer
        }
    }

    override fun remotePlayerInstanceFlow(): Flow<RemotePlayer?> {
        return playerMediator.currentPlayerInstanceFlow.map {
            Log.d(TAG, "remotePlayerInstanceFlow emitted: $it")
            it as? RemotePlayer
        }
    }

    override fun currentPlayItemFlow(): Flow<PlayItem> {
        Log.d(TAG, "currentPlayItemFlow called.")
        return playerMediator.currentPlayItemFlow().filterNotNull()
    }

    /**
     * Each access builds a new flow. transformLatest drops the previous channel's favourite
     * subscription when the item changes. Any non-channel item yields a single null, which means
     * no favourite state.
     */
    override val favButtonState: Flow<Boolean?> get() {
        Log.d(TAG, "getFavButtonState called.")
        return currentPlayItemFlow().transformLatest {
            emitAll(
                if (it is PlayItem.IptvChannel) {
                    Log.d(TAG, "Fav button state for channel id: ${it.channel.id}")
                    iptvChannelsRepository.getFavStateFlow(it.channel.id)
                } else {
                    Log.d(TAG, "Fav button state not applicable for item: $it")
                    MutableStateFlow(null)
                }
            )
        }
    }

    override fun play(item: PlayItem) {
        Log.d(TAG, "play called with item: $item")
        playerMediator.resume(item)
    }

    override fun stopRemotePlayer() {
        Log.d(TAG, "stopRemotePlayer called.")
        // The safe call makes this a no-op when there is no remote instance.
        playerMediator.remotePlayerInstance?.onStop()
    }

    /**
     * Any missing link ends the coroutine silently: no current item, a non-numeric ID (for example
     * "abc" makes toLongOrNull return null), no loaded list, or no next ID. Stopping the remote
     * player and showing the UI happen at once, before the lookup.
     */
    override fun nextItem() {
        Log.d(TAG, "nextItem called.")
        playerMediator.remotePlayerInstance?.onStop()
        uiVisibilityController.addVisibility()
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "Fetching next item in IO dispatcher.")
            val id = playerMediator.currentPlayItemFlow().firstOrNull()?.id
            Log.d(TAG, "Current item ID: $id")
            val currentId = id?.toLongOrNull() ?: return@launch
            // The list's current value is read once, so a list that loads later does not affect
            // this call.
            val nextId = source.dataHolder.source.value?.getNextId(currentId) ?: return@launch
            Log.d(TAG, "Next item ID: $nextId")
            // The branch is chosen by the source's subtype. Any other subtype finds the ID but
            // plays nothing.
            if (source is PlaySourceData.IptvChannel) {
                val item = iptvChannelsRepository.getChannelById(nextId) ?: return@launch
                Log.d(TAG, "Next IPTV Channel: $item")
                // The item is played back on the main thread, the scope's default dispatcher,
                // rather than from the IO thread.
                withContext(Dispatchers.Main) {
                    play(PlayItem.IptvChannel(item))
                }
            } else if (source is PlaySourceData.LocalMedia) {
                // The item is found by matching the ID in the static list. If no entry has it,
                // nothing plays.
                val item = source.staticDataHolder.data.firstOrNull { it.id == nextId } ?: return@launch
                Log.d(TAG, "Next Local Media Video: $item")
                withContext(Dispatchers.Main) {
                    play(PlayItem.LocalVideo(item))
                }
            }
        }
    }

    /**
     * Mirrors nextItem, but asks for the previous ID. The local named nextId holds that previous
     * ID.
     */
    override fun prevItem() {
        Log.d(TAG, "prevItem called.")
        playerMediator.remotePlayerInstance?.onStop()
        uiVisibilityController.addVisibility()
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "Fetching previous item in IO dispatcher.")
            val id = playerMediator.currentPlayItemFlow().firstOrNull()?.id
            Log.d(TAG, "Current item ID: $id")
            val currentId = id?.toLongOrNull() ?: return@launch
            val nextId = source.dataHolder.source.value?.getPrevId(currentId) ?: return@launch
            Log.d(TAG, "Previous item ID: $nextId")
            if (source is PlaySourceData.IptvChannel) {
                val item = iptvChannelsRepository.getChannelById(nextId) ?: return@launch
                Log.d(TAG, "Previous IPTV Channel: $item")
                withContext(Dispatchers.Main) {
                    play(PlayItem.IptvChannel(item))
                }
            } else if (source is PlaySourceData.LocalMedia) {
                val item = source.staticDataHolder.data.firstOrNull { it.id == nextId } ?: return@launch
                Log.d(TAG, "Previous Local Media Video: $item")
                withContext(Dispatchers.Main) {
                    play(PlayItem.LocalVideo(item))
                }
            }
        }
    }

    /**
     * The click counts as UI activity, then the repository toggles the stored favourite state for
     * the given channel.
     */
    override fun clickFavButton(channelId: Long) {
        Log.d(TAG, "clickFavButton called with channelId: $channelId")
        uiVisibilityController.addVisibility()
        iptvChannelsRepository.changeFavStatus(channelId)
    }

    /**
     * The seek goes through the slide controller, whose init callback forwards positions to
     * playerMediator.seekTo.
     */
    override fun seekTo(position: Long) {
        Log.d(TAG, "seekTo called with position: $position")
        uiVisibilityController.addVisibility()
        slideDurationController.setHumanDraggableProgress(position)
    }

    override fun playPauseClick() {
        Log.d(TAG, "playPauseClick called.")
        uiVisibilityController.addVisibility()
        playerMediator.pausePlay()
    }

    /**
     * When the player instance changes, transformLatest stops relaying the old instance's events
     * and follows the new one's.
     */
    override fun playerState(): Flow<PlayerEvent> {
        Log.d(TAG, "playerState called.")
        return playerMediator.currentPlayerInstanceFlow.transformLatest {
            Log.d(TAG, "playerState emitted: $it")
            emitAll(it.playerEvent)
        }
    }

    /**
     * Set only when an activity stop paused a local player that was playing. A later start then
     * resumes only playback this class paused, not playback the user had paused.
     */
    var playerStoppedToGoBackground = false

    /** Pauses the local player when the activity goes to background outside PIP mode
     *  and resumes it when the activity is started again.
     * */
    private fun bindPlayerStartStop() {
        Log.d(TAG, "bindPlayerStartStop called.")
        viewModelScope.launch {
            activityLifecycle.activitySharedFlow
                .filter {
                    // Checked again for each lifecycle event. In PIP mode, or when the current
                    // instance is not local, the event is ignored entirely, so the flag is neither
                    // set nor cleared.
                    val isLocalPlayerTransitioningToOrFromBackground =
                        !activityLifecycle.isPipModeEnabled() && playerMediator.currentPlayerInstance is LocalPlayer
                    Log.d(TAG, "isLocalPlayerTransitioningToOrFromBackground: $isLocalPlayerTransitioningToOrFromBackground")
                    isLocalPlayerTransitioningToOrFromBackground
                }
                .collect {
                    if (it is ActivityState.Stopped) {
                        // A player that was already paused leaves the flag false, so the next
                        // start will not resume it.
                        val isPlayed = playerMediator.currentPlayerInstance.isPlaying
                        Log.d(TAG, "Activity stopped. isPlayed: $isPlayed")
                        if (isPlayed) {
                            playerStoppedToGoBackground = true
                            playerMediator.pause()
                            Log.d(TAG, "Player paused due to background.")
                        }
                    }
                    else if (it is ActivityState.Started) {
                        Log.d(TAG, "Activity resumed.")
                        // The flag is cleared after resuming, so a later start does not resume
                        // again unless another stop set it.
                        if (playerStoppedToGoBackground) {
                            playerMediator.resume()
                            playerStoppedToGoBackground = false
                            Log.d(TAG, "Player resumed after background.")
                        }
                    }
                }
        }
    }

    /**
     * Shows the UI, then asks the mediator to move forward by the given time through its
     * seedForward method.
     */
    override fun seekTimeForward(time: Long) {
        Log.d(TAG, "seekTimeForward called with time: $time")
        uiVisibilityController.addVisibility()
        playerMediator.seedForward(time)
    }

    /**
     * Shows the UI, then moves backward by the given time through the mediator's seedBackward
     * method.
     */
    override fun seekTimeBackward(time: Long) {
        Log.d(TAG, "seekTimeBackward called with time: $time")
        uiVisibilityController.addVisibility()
        playerMediator.seedBackward(time)
    }

    /**
     * The mediator is stopped before the scope is cancelled. After this, nextItem and prevItem
     * launches no longer run, because the scope is already cancelled.
     */
    override fun dispose() {
        Log.d(TAG, "dispose called.")
        playerMediator.onStop()
        viewModelScope.cancel()
        uiVisibilityController.dispose()
        deviceOrientationListener.disable()
    }
}
