/*
 * Defines every event the unified paywall screen can send, as a sealed class so a `when` over it
 * must cover all cases; events that trigger platform actions carry the Activity or Context needed
 * to run them.
 */
package com.main.iptv.ui.screens.paywall_screen.unified.state

import android.app.Activity
import android.content.Context
import com.main.iptv.base.navigation.NavNames

sealed class UnifiedPaywallScreenEvent {
    data class ScreenOpened(val previousScreen: NavNames): UnifiedPaywallScreenEvent()
    data object BackPressed : UnifiedPaywallScreenEvent()
    data class SelectPaymentOption(val paymentOption: UnifiedPaywallScreenState.PaymentOption) : UnifiedPaywallScreenEvent()
    /**
     * Holds an Activity rather than a Context, since purchase flows are launched from an Activity.
     */
    data class LaunchPurchase(val activity: Activity) : UnifiedPaywallScreenEvent()
    data class OpenPrivacyPolicy(val context: Context) : UnifiedPaywallScreenEvent()
    data class OpenTermsOfUse(val context: Context) : UnifiedPaywallScreenEvent()
    data object RestorePurchases : UnifiedPaywallScreenEvent()
}
