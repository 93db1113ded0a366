/*
 * Sets out what the billing layer offers: premium status as a one-off check and as a StateFlow,
 * purchase restore as a flow of RestoreState, and purchase launches from an Activity.
 * Subscriptions also need an offer token, and products and billing events come as separate
 * streams.
 */
package com.main.iptv.billing

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface BillingHelperWrapper {
    fun isPremUser(): Boolean
    fun isPremUserFlow(): StateFlow<Boolean>
    fun restorePurchases(): Flow<RestoreState>
    fun launchInAppPurchaseFlow(activity: Activity, productId: String)
    fun launchSubscriptionPurchaseFlow(activity: Activity, productId: String, offerToken: String)
    val productsStateFlow: StateFlow<Product>
    val billingStateSharedFlow: SharedFlow<BillingEvent>
}
