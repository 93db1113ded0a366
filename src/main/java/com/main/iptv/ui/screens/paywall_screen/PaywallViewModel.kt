/*
 * Keeps the paywall's selected plan in a state flow that starts at the injected startItem and is
 * replaced by selectBuyItem. Because of Koin's @Factory, each injection gets a new instance, so
 * selection isn't shared between holders.
 */
package com.main.iptv.ui.screens.paywall_screen

import android.content.Context
import android.widget.Toast

import com.main.iptv.base.R
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.ui.screens.paywall_screen.entities.PlanType

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.annotation.Factory

@Factory
class PaywallViewModel(
    private val startItem: PlanType,
    private val purchaseHelperWrapper: BillingHelperWrapper,
) {
    private val _selectedBuyItem = MutableStateFlow(startItem)
    /**
     * Exposes the MutableStateFlow itself, so readers can also write to it.
     */
    val selectedBuyItem = _selectedBuyItem

    fun selectBuyItem(buyItem: PlanType) {
        _selectedBuyItem.value = buyItem
    }

    fun buySelectedItem() {
    }

    fun restorePurchase(context: Context) {
        Toast.makeText(context, context.getString(R.string.not_purchased), Toast.LENGTH_SHORT).show()
    }
}
