package com.main.iptv.ui.screens.main_screen

import com.main.iptv.billing.BillingHelperWrapper
import kotlinx.coroutines.flow.collect

/**
 * The restore runs while its flow is collected; its result reaches the user through the billing
 * wrapper's own events, nothing reaches the drawer caller.
 */
internal suspend fun restorePurchasesFromDrawer(billingHelperWrapper: BillingHelperWrapper) {
    billingHelperWrapper.restorePurchases().collect()
}
