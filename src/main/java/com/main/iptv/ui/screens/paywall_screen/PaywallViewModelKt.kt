/*
 * Declares the static composition local through which screens read the PaywallViewModel; reading
 * it without a provider throws.
 */
@file:JvmName("PaywallViewModelKt")

package com.main.iptv.ui.screens.paywall_screen

import androidx.compose.runtime.staticCompositionLocalOf

val LocalPaywallViewModel = staticCompositionLocalOf<PaywallViewModel> { error("No PlayWallViewModel provided") }
