/*
 * Gives a 17 ms one-shot click vibration at default amplitude, using VibratorManager's default
 * vibrator on Android 12 (S) and above and the older Vibrator service below it. If the service is
 * missing or the device has no vibrator, nothing happens. The early return keeps the deprecated
 * path from also running on newer versions.
 */
package com.main.iptv.base.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import org.koin.core.annotation.Single

@Single
class VibrationUtil(private val context: Context) {
    private val milliseconds = 17L

    @Suppress("DEPRECATION")
    fun clickVibration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                ?.defaultVibrator
                ?.takeIf { it.hasVibrator() }
                ?.also {
                    it.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            return
        }

        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
            ?.takeIf { it.hasVibrator() }
            ?.also {
                it.vibrate(milliseconds)
            }
    }
}
