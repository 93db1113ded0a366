/*
 * Reacts to billing events from the paywall. A failed purchase shows a toast. A completed purchase
 * clears the stored PremiumNotPurchased flag and pops the current screen. Any other event is
 * ignored.
 */
package com.main.iptv.ui.screens.paywall_screen

import android.content.Context
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.billing.BillingEvent
import com.main.iptv.ui.screens.paywall_screen.common_elements.hotPurchasedToast
import kotlinx.coroutines.flow.FlowCollector

internal class BillingEventCollector(
    private val context: Context,
    private val navigation: AppNavigation
) : FlowCollector<BillingEvent> {
    override suspend fun emit(value: BillingEvent) {
        if (value == BillingEvent.PURCHASE_FAILED) {
            hotPurchasedToast(context)
        } else if (value == BillingEvent.PURCHASE_COMPLETE) {
            // The flag is set to false before popBackStack, so it is already stored when the
            // paywall is removed.
            AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java)
                .set(false)

            navigation.navHost.popBackStack()
        }
    }
}
