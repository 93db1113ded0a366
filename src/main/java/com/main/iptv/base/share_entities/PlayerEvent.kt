/*
 * Closed set of player states; only Error carries data, a message string.
 */
package com.main.iptv.base.share_entities

sealed class PlayerEvent {
    data object Playing : PlayerEvent()
    data object Paused : PlayerEvent()
    data object Loading : PlayerEvent()
    data class Error(val message: String) : PlayerEvent()
}
