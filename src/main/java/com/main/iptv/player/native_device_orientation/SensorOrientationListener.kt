package com.main.iptv.player.native_device_orientation

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener

/**
 * Follows the device's physical orientation from its sensors and hands the callback one of the
 * four NativeOrientation values, each time it changes.
 */
class SensorOrientationListener(
    context: Context,
    private val callback: IOrientationListener.OrientationCallback,
) : IOrientationListener {
    private var last: NativeOrientation? = null

    private val listener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
        override fun onOrientationChanged(degrees: Int) {
            if (degrees == ORIENTATION_UNKNOWN) return
            val orientation = toNativeOrientation(degrees)
            if (orientation != last) {
                last = orientation
                callback.receive(orientation)
            }
        }
    }

    override fun startOrientationListener() {
        if (listener.canDetectOrientation()) listener.enable()
    }

    override fun stopOrientationListener() {
        listener.disable()
    }

    companion object {
        /** Degrees the device is turned clockwise from its natural upright position. */
        fun toNativeOrientation(degrees: Int): NativeOrientation = when ((degrees % 360 + 360) % 360) {
            in 45 until 135 -> NativeOrientation.LandscapeRight
            in 135 until 225 -> NativeOrientation.PortraitDown
            in 225 until 315 -> NativeOrientation.LandscapeLeft
            else -> NativeOrientation.PortraitUp
        }
    }
}
