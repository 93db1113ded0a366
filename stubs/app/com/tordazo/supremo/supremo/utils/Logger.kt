// Stand-in for the ads SDK com.tordazo.supremo (not served): the SDK's log, switched by LoggerConfig.
package com.tordazo.supremo.supremo.utils

import android.os.Bundle
import android.util.Log

class LoggerConfig(val enabled: Boolean)

object Logger {
    var config = LoggerConfig(false)

    fun log(vararg parts: Any?) {
        if (config.enabled) Log.d("Supremo", parts.joinToString(" | "))
    }

    fun logFirebaseEvent(name: String, params: Bundle) {
        log("event", name, params)
    }
}

/** Ad revenue comes in micros of the currency unit. */
fun Long.microsToPrice(): Double = this / 1_000_000.0
