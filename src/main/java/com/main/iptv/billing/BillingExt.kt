/*
 * True only in the PURCHASED state, so pending or unspecified purchases count as not bought.
 */
package com.main.iptv.billing

import com.android.billingclient.api.Purchase

val Purchase.isPurchased: Boolean get() = this.purchaseState == Purchase.PurchaseState.PURCHASED
