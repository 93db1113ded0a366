/*
 * Contract for observing the current volume as state and setting it from a fraction.
 */
package com.main.iptv.player.utils

import kotlinx.coroutines.flow.StateFlow

interface VolumeController {

    val volumeFlow: StateFlow<Double>

    fun setVolumeByPercentage(volume: Double)
}
