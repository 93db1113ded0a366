/*
 * Wraps NativeAdView, called with no arguments, as a screen-level composable.
 */
package com.main.iptv.ui.screens

import androidx.compose.runtime.Composable
import com.main.iptv.base.supremo.NativeAdView

@Composable
fun TutorialNativeAdView() {
    NativeAdView()
}
