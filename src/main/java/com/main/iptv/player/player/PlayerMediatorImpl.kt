/*
 * Sends playback commands to either a local player or a cast remote player, and switches between
 * them when the cast remote media client appears or goes away. A coroutine started at construction
 * turns each remote-client emission into a player. It mutes or unmutes the local player, stores
 * the result as current and publishes it on a state flow. The event, item, duration and position
 * flows follow the latest published player, while commands go directly to the current instance. A
 * remote player is built only after resume(source) has recorded a source.
 */
package com.main.iptv.player.player

import android.content.Context
import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.player.PlayItem
import com.main.iptv.player.chrome_cast.ChromecastService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.annotation.Factory

@Factory(
    binds = [PlayerMediator::class]
)
class PlayerMediatorImpl(
    private val context: Context,
    private val chromecastService: ChromecastService
) : PlayerMediator {
    companion object {
        private const val TAG = "PlayerFactory"
    }

    private var localPlayer: LocalPlayer? = null
    private var _remotePlayer: RemotePlayer? = null
    private var currentSource: PlayItem? = null
    /**
     * Starts as the local player, so commands work before the first emission; localPlayer and
     * context are set up earlier, so the cached getter can run here.
     */
    override var currentPlayerInstance: Player = getLocalPlayerInstance()
        private set
    private val _localScope = CoroutineScope(Dispatchers.Main)

    /**
     * Starts as null, so currentPlayerInstanceFlow emits nothing until the collector publishes its
     * first player.
     */
    private val playerStateFlow = MutableStateFlow<Player?>(null)
    override val currentPlayerInstanceFlow: Flow<Player>
        get() = playerStateFlow.filterNotNull()

    /**
     * Creates the local player once and caches it; every later call returns that same instance.
     */
    override fun getLocalPlayerInstance(): LocalPlayer = (localPlayer ?: LocalPlayer(context).also { localPlayer = it })
    override val remotePlayerInstance: RemotePlayer? get() = _remotePlayer

    init {
        _localScope.launch {
            chromecastService.getRemoteMediaClient().map {
                val source = currentSource
                // Each non-null client emission with a known source builds a fresh RemotePlayer,
                // which replaces _remotePlayer.
                val rs = if (it != null && source != null) {
                    // Until resume(source) has given an item, the local player stays in use.
                    RemotePlayer(it, context, source, chromecastService).also { it2 ->
                        _remotePlayer = it2
                    }
                } else {
                    getLocalPlayerInstance()
                }
                // Switching back from cast: continue locally with the item the remote player had
                if (currentPlayerInstance is RemotePlayer && rs is LocalPlayer) {
                    val currentItem = currentPlayerInstance.currentPlayItemFlow().firstOrNull()
                    val currentItem2 = rs.currentPlayItemFlow().firstOrNull()
                    // Resumes locally only when both items are known and differ, e.g. the remote
                    // player is on B and the local player still holds A, so the local player
                    // resumes B.
                    if (currentItem != null && currentItem2 != null && currentItem != currentItem2) {
                        rs.resume(currentItem)
                    }
                }
                // Muting keeps local audio silent while the remote device plays.
                if (rs is RemotePlayer) {
                    localPlayer?.mute()
                } else {
                    localPlayer?.unMute()
                }
                // Set before publishing, so direct commands and the flows point to the same
                // player.
                currentPlayerInstance = rs
                rs
            }.collect {
                playerStateFlow.value = it
            }
        }
    }

    override val playerEvent: Flow<PlayerEvent> =
        currentPlayerInstanceFlow.transformLatest { emitAll(it.playerEvent) }
    /**
     * Taken from the local player only, whichever player is current.
     */
    override val playEndEvent: SharedFlow<Unit> = getLocalPlayerInstance().playEndEvent

    override fun resume(source: PlayItem) {
        // Stops a remote player that is no longer current before the new source is played.
        if (currentPlayerInstance !== _remotePlayer) _remotePlayer?.onStop()
        currentSource = source
        currentPlayerInstance.resume(source)
    }

    override fun currentPlayItemFlow(): Flow<PlayItem?> =
        currentPlayerInstanceFlow.transformLatest { emitAll(it.currentPlayItemFlow()) }

    override fun seekTo(position: Long) = currentPlayerInstance.seekTo(position)
    override fun seedForward(time: Long) = currentPlayerInstance.seedForward(time)
    override fun seedBackward(time: Long) = currentPlayerInstance.seedBackward(time)

    override val duration get() = currentPlayerInstance.duration
    override val currentPosition get() = currentPlayerInstance.currentPosition

    override val durationFlow: Flow<Long>
        get() = currentPlayerInstanceFlow.transformLatest { emitAll(it.durationFlow) }
    override val currentPositionFlow: Flow<Long>
        get() = currentPlayerInstanceFlow.transformLatest { emitAll(it.currentPositionFlow) }

    override fun onStop() {
        // Cancelling first ends the switching collector, so no new player is published while both
        // are stopped.
        _localScope.cancel()
        _remotePlayer?.onStop()
        localPlayer?.onStop()
    }

    override fun resume() = currentPlayerInstance.resume()
    override fun pause() = currentPlayerInstance.pause()
    override fun pausePlay() = currentPlayerInstance.pausePlay()

    override val isPlaying: Boolean get() = currentPlayerInstance.isPlaying
}
