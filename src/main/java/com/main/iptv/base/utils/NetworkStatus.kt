/*
 * Tells whether the device's active network declares internet capability, either through the
 * Context extension or through the NetworkStatus wrapper.
 */
package com.main.iptv.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkStatus(private val context: Context) {
    fun isOnline(): Boolean = context.isInternetAvailable()
}

/** True when the active network reaches the internet. */
fun Context.isInternetAvailable(): Boolean {
    val manager = getSystemService(ConnectivityManager::class.java) ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    // This capability means the network is meant to reach the internet, not that access was
    // verified.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
