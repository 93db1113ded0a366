/*
 * Test double that starts at 0.0 and stores each given value in the flow as-is, with no clamping
 * and no real audio change.
 */
package com.main.iptv.player.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class VolumeControllerMock : VolumeController {

    private val volumeFlowState = MutableStateFlow<Double>(0.0)
    override val volumeFlow: StateFlow<Double> = volumeFlowState

    override fun setVolumeByPercentage(volume: Double) {
        volumeFlowState.value = volume
    }

}
