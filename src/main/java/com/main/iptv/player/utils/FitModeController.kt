/*
 * Tracks screen orientation and a two-value resize mode as observable state flows, and lets
 * callers toggle the mode only while in landscape. setLandscape must be called on orientation
 * changes; leaving landscape resets mode 1 to 0, so portrait always shows mode 0.
 */
package com.main.iptv.player.utils

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FitModeController {

    private val _isLandscape = MutableStateFlow<Boolean>(false)
    val isLandscape: StateFlow<Boolean> = _isLandscape

    // 0 = fit, 1 = alternate mode used only in landscape
    private val _resizeMode = MutableStateFlow<Int>(0)
    val resizeMode: StateFlow<Int> = _resizeMode

    /**
     * Flips 0 to 1 or back again, and does nothing while in portrait.
     */
    fun changeMode() {
        Log.d(TAG, "changeMode: ======> 1")
        if (!isLandscape.value) {
            Log.d(TAG, "changeMode: ======> 2")
            return
        }

        if (_resizeMode.value == 0) {
            Log.d(TAG, "changeMode: ======> 3")
            _resizeMode.value = 1
        } else {
            Log.d(TAG, "changeMode: ======> 4")
            _resizeMode.value = 0
        }
    }

    fun setLandscape(isLandscape: Boolean) {
        Log.d(TAG, "changeMode: ======> 5 $isLandscape")
        // Repeated calls with the same orientation return early, so the mode is left untouched.
        if (_isLandscape.value == isLandscape) {
            Log.d(TAG, "changeMode: ======> 6")
            return
        }
        _isLandscape.value = isLandscape
        if (isLandscape == false && _resizeMode.value == 1) {
            Log.d(TAG, "changeMode: ======> 7")
            _resizeMode.value = 0
        }
    }

    companion object {
        private const val TAG = "FitModeControllerTAG"
    }

}
