/*
 * Contract for showing and hiding the player UI, with visibility exposed as observable state.
 */
package com.main.iptv.player.utils

import kotlinx.coroutines.flow.StateFlow

interface UiVisibilityController {
    val visibilityState: StateFlow<Boolean>
    fun addVisibility(time: Long = 3000L)
    fun disableVisibility()
    fun toggleUiVisibility()
    fun dispose()
}
