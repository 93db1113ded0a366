/*
 * Both composables set the hosting activity's requested orientation once, when they enter
 * composition: one locks it to portrait, the other clears the lock.
 */
package com.main.iptv.base.compose_utils

import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun SetScreenToPortrait() {
    val context = LocalContext.current
    val activity = context.findActivity()

    // A constant key runs the effect once per entry into composition, and leaving composition
    // keeps whatever orientation was set.
    LaunchedEffect(null) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

@Composable
fun SetScreenToUnspecified() {
    val context = LocalContext.current
    val activity = context.findActivity()
    LaunchedEffect(null) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
