/*
 * Forwards every broadcast it receives to the callback as true, ignoring the intent and its
 * extras.
 */
package com.main.iptv.player.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class VolumeBroadcastReceiver(
    private val events: (Boolean) -> Unit
): BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        events(true)
    }
}
