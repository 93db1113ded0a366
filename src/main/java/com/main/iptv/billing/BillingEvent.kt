package com.main.iptv.billing

/**
 * What Play Billing reports to the app. PURCHASE_COMPLETE and PURCHASE_FAILED name the two events
 * that end a purchase flow, for the callers that only tell those apart.
 */
sealed class BillingEvent {
    data object onBillingConnected : BillingEvent()
    data object onUnknownConnection : BillingEvent()
    data object onAuthError : BillingEvent()
    data object OnLoadingPurchase : BillingEvent()
    data object onDonePurchase : BillingEvent()
    data object onCancelPurchase : BillingEvent()
    data object onProductError : BillingEvent()

    companion object {
        val PURCHASE_COMPLETE: BillingEvent = onDonePurchase
        val PURCHASE_FAILED: BillingEvent = onProductError
    }
}
