/*
 * A Player that also exposes its current, local and possibly absent remote player instances.
 */
package com.main.iptv.player.player

import kotlinx.coroutines.flow.Flow

interface PlayerMediator : Player {
    val currentPlayerInstance : Player
    val currentPlayerInstanceFlow : Flow<Player>

    fun getLocalPlayerInstance() : LocalPlayer
    val remotePlayerInstance : RemotePlayer?
}
