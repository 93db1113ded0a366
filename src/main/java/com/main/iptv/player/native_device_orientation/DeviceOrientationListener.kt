package com.main.iptv.player.native_device_orientation

import android.content.Context
import android.provider.Settings
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.annotation.Factory

/**
 * Koin creates a new instance per injection, each with its own sensor listener, scope and flows.
 */
@Factory
class DeviceOrientationListener(
    private val context: Context
) {

    private val _localScope = CoroutineScope(Dispatchers.IO)
    /**
     * The callback reads flows declared below. It is only invoked after init starts the sensor,
     * when every property already exists.
     */
    private val listener = SensorOrientationListener(context, getCallBack())
    private val reader = OrientationReader(context)

    internal val _orientation = MutableStateFlow(NativeOrientation.Unknown)
    internal val _sensorOrientation = MutableSharedFlow<NativeOrientation>()

    private val _orientationIsLandscape = MutableStateFlow(false)
    val orientation: StateFlow<NativeOrientation> = _orientation
    val sensorOrientation: SharedFlow<NativeOrientation> = _sensorOrientation
    val orientationIsLandscape: StateFlow<Boolean> = _orientationIsLandscape

    var lockOrientation: NativeOrientation? = null
        set(value) {
            // Emission runs later on the IO scope, so the field is set first. Null clears the lock
            // and Unknown marks no lock yet; neither emits anything.
            _localScope.launch { value?.takeIf { it != NativeOrientation.Unknown }?.let { _orientation.emit(it) } }
            field = value
        }

    init {

        listener.startOrientationListener()
        // Seeds the flow synchronously so collectors get a value before the first sensor callback.
        _orientation.value = reader.getOrientation()
        // Goes through the setter, which emits nothing for Unknown, so the reading above stays.
        lockOrientation = NativeOrientation.Unknown
    }

    private fun isSystemRotationOn(): Boolean {
        // A missing setting falls back to 0 and counts as auto-rotate off.
        return Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    }

    fun getCurrentOrientation(): NativeOrientation {
        return _orientation.value
    }

    fun setOrientationIsLandscape(isLandscape: Boolean) {
        _orientationIsLandscape.value = isLandscape
    }

    private fun getCallBack(): IOrientationListener.OrientationCallback =
        IOrientationListener.OrientationCallback {
            // The setting is checked on every reading. While auto-rotate is off, sensor readings
            // are dropped and neither flow changes.
            if (isSystemRotationOn()) {
                _localScope.launch {
                    Log.d(TAG, "orientation: $it")
                    // sensorOrientation has no replay, so a reading is lost when nothing collects it.
                    // It is emitted before orientation.
                    _sensorOrientation.emit(it!!)
                    _orientation.emit(it!!)
                }
            }
        }

    /**
     * Nothing here restarts the sensor, so a stopped instance stays silent.
     */
    fun disable() {
        listener.stopOrientationListener()
    }

    companion object {
        val TAG = "DeviceOrientationListener"
    }
}
