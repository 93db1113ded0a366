package com.main.iptv.ui.screens.main_screen

import com.main.iptv.billing.BillingHelperWrapper

/**
 * Any return value of restorePurchases is discarded; nothing reaches the drawer caller.
 */
private fun restorePurchasesFromDrawer(billingHelperWrapper: BillingHelperWrapper) {
    billingHelperWrapper.restorePurchases()
}
