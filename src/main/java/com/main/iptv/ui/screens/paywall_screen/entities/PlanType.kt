/*
 * Lists the plans a paywall can offer, each pairing title and subtext string resources with a
 * billing item and a best-value flag. Lifetime and LifetimeBestValue point at the same strings and
 * the same in-app item, so the only difference between them is isBestValue.
 */
package com.main.iptv.ui.screens.paywall_screen.entities

import androidx.annotation.StringRes
import com.main.iptv.base.R

enum class PlanType(
    @param:StringRes val title: Int,
    @param:StringRes val subText: Int,
    val isBestValue: Boolean,
    val billingItem: com.main.iptv.billing.BillingItem
) {
    Lifetime(
        title = R.string.premium_lifetime,
        subText = R.string.premium_lifetime_subtext,
        isBestValue = false,
        billingItem = com.main.iptv.billing.BillingItem.InAppItem.Onboarding_purchase_020224
    ),
    /**
     * Same product as Lifetime; picking this entry instead only turns on the best-value flag.
     */
    LifetimeBestValue(
        title = R.string.premium_lifetime,
        subText = R.string.premium_lifetime_subtext,
        isBestValue = true,
        billingItem = com.main.iptv.billing.BillingItem.InAppItem.Onboarding_purchase_020224
    ),
    /**
     * Week and Month map to subscription items rather than in-app items.
     */
    Week(
        title = R.string.premium_week,
        subText = R.string.premium_week_subtext,
        isBestValue = false,
        billingItem = com.main.iptv.billing.BillingItem.Sub.Main_subscription_week_020224
    ),
    Month(
        title = R.string.premium_month,
        subText = R.string.premium_month_subtext,
        isBestValue = false,
        billingItem = com.main.iptv.billing.BillingItem.Sub.Main_subscription_month_020224
    )
}
