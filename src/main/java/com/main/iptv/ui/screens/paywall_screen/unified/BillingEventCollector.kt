/*
 * Reacts to billing events collected from a flow while the paywall is shown. A completed purchase
 * first stores that premium is no longer unpurchased and then leaves the paywall. A failed
 * purchase shows a toast, and every other event is ignored.
 */
package com.main.iptv.ui.screens.paywall_screen.unified

import android.content.Context

import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.billing.BillingEvent
import com.main.iptv.ui.screens.paywall_screen.common_elements.hotPurchasedToast

import kotlinx.coroutines.flow.FlowCollector

class BillingEventCollector(
    private val context: Context,
    private val previousScreen: NavNames,
    private val navigation: AppNavigation,
) : FlowCollector<BillingEvent> {
    override suspend fun emit(value: BillingEvent) {
        when (value) {
            BillingEvent.PURCHASE_COMPLETE -> {
                // The premium flag is written before navigating, so the next screen already sees
                // the purchased state.
                AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).set(false)
                // Coming from onboarding there is no earlier screen to return to, so it moves
                // forward to PRE_SCREEN; from any other screen it pops back to the caller.
                when (previousScreen) {
                    NavNames.ONBOARDING_SCREEN -> {
                        NavNames.PRE_SCREEN.navigate(withBackPress = false)
                    }

                    else -> navigation.navHost.popBackStack()
                }
            }

            BillingEvent.PURCHASE_FAILED -> hotPurchasedToast(context)

            else -> {}
        }
    }
}
