/*
 * Holds the Play Billing product ids and groups them into one-time and subscription lists for
 * queries and purchase launches.
 */
package com.main.iptv.billing

object BillingIds {
    const val onboarding_purchase_020224 = "onboarding_purchase_020224"

    const val onboard_forever_200125 = "onboard_forever_200125"
    const val main_forever_200125 = "main_forever_200125"

    /**
     * The three one-time purchase ids, one onboarding purchase and two forever ids.
     */
    fun inAppItems(): List<String> = listOf(
        onboarding_purchase_020224,
        onboard_forever_200125,
        main_forever_200125,
    )

    const val onboard_week_trial_200125 = "onboard_week_trial_200125"
    const val main_week_trial_200125 = "main_week_trial_200125"
    const val main_subscription_week_020224 = "main_subscription_week_020224"
    const val main_subscription_month_020224 = "main_subscription_month_020224"

    /**
     * Hyphenated variants of the underscore ids above; the string values differ, so each form is a
     * distinct product id.
     */
    const val onboard_week_trial_200125_2 = "onboard-week-trial-200125"
    const val main_week_trial_200125_2 = "main-week-trial-200125"
    const val main_subscription_week_020224_2 = "main-subscription-week-020224"
    const val main_subscription_month_020224_2 = "main-subscription-month-020224"

    /**
     * Six ids: the week and month subscriptions in both underscore and hyphen form, plus the two
     * underscore week trials.
     */
    fun subscriptions(): List<String> = listOf(
        main_subscription_week_020224,
        main_subscription_week_020224_2,
        main_subscription_month_020224,
        main_subscription_month_020224_2,
        onboard_week_trial_200125,
        main_week_trial_200125,
    )
}
