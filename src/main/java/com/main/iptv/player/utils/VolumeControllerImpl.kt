/*
 * Mirrors the music-stream volume as a fraction of its maximum. It refreshes that value whenever
 * the system volume-change broadcast arrives, and it sets the volume from a fraction. Writes do
 * not touch the flow directly, which only updates when the broadcast comes back.
 */
package com.main.iptv.player.utils

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Single
import kotlin.math.round

@Single(binds = [VolumeController::class], createdAtStart = true)
class VolumeControllerImpl(
    private val context: Context,
): VolumeController {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    private val volumeFlowState = MutableStateFlow<Double>(0.0)
    override val volumeFlow: StateFlow<Double> = volumeFlowState

    /**
     * Re-reads the actual stream volume instead of trusting the broadcast's extras.
     */
    private val receiver = VolumeBroadcastReceiver {
        volumeFlowState.value = getVolumePercentage()
    }

    init {
        context.registerReceiver(receiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        volumeFlowState.value = getVolumePercentage()
    }

    override fun setVolumeByPercentage(volume: Double) {
        // Clamps to 0..1, then converts to a step index, so with a maximum of 15, an input of 0.4
        // gives step 6.
        val volume = if (volume < 0.0) 0.0 else if (volume > 1.0) 1.0 else volume
        val percentage = round(volume * maxVolume).toInt()
        // FLAG_SHOW_UI also shows the system volume panel.
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            percentage,
            AudioManager.FLAG_SHOW_UI
        )
    }

    private fun getVolumePercentage(): Double {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
        // Rounded to four decimal places
        val scale = 10000.0
        // For example, 7 of 15 gives 0.46666…, which scales to 4666.67, rounds to 4667, and
        // returns 0.4667.
        return round(currentVolume / maxVolume * scale) / scale
    }
}
