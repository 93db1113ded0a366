/*
 * Models each purchasable product as a singleton object in a sealed hierarchy, all sharing one
 * BillingHelperWrapper and Context. initAllItems must run before any item's launchBillingFlow or
 * getPrice is called, because both read lateinit properties that throw until they are set.
 * One-time items compute their price on demand by mapping the wrapper's products flow.
 * Subscription items instead start a background collector in init that caches the price, trial
 * availability and offer token.
 */
package com.main.iptv.billing

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

sealed class BillingItem {
    abstract fun launchBillingFlow(activity: Activity)
    abstract fun getPrice(): Flow<String>

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var billingHelperWrapper: BillingHelperWrapper
    lateinit var context: Context

    open fun init(billingHelperWrapper: BillingHelperWrapper, context: Context) {
        this.billingHelperWrapper = billingHelperWrapper
        this.context = context
    }

    companion object {
        /**
         * Calling this again reassigns every object and starts one more collector for each Sub
         * item.
         */
        fun initAllItems(billingHelperWrapper: BillingHelperWrapper, context: Context) {
            InAppItem.Onboarding_purchase_020224.init(billingHelperWrapper, context)
            InAppItem.Onboard_forever_200125.init(billingHelperWrapper, context)
            InAppItem.Main_forever_200125.init(billingHelperWrapper, context)
            Sub.Main_subscription_week_020224.init(billingHelperWrapper, context)
            Sub.Main_subscription_month_020224.init(billingHelperWrapper, context)
            Sub.Main_week_trial_200125.init(billingHelperWrapper, context)
            Sub.Onboard_week_trial_200125.init(billingHelperWrapper, context)
        }
    }

    sealed class InAppItem : BillingItem() {
        data object Onboarding_purchase_020224 : InAppItem()
        data object Onboard_forever_200125 : InAppItem()

        data object Main_forever_200125 : InAppItem()

        override fun launchBillingFlow(activity: Activity) {
            billingHelperWrapper.launchInAppPurchaseFlow(
                activity = activity,
                productId = productId
            )
        }

        /**
         * Emits "..." until a one-time payment with this productId appears, then that payment's
         * formatted price. The price is re-evaluated on each products emission.
         */
        override fun getPrice(): Flow<String> {
            return billingHelperWrapper
                .productsStateFlow
                .map { product ->
                    product
                        .oneTimePayments
                        .firstOrNull { it.id == productId }
                        ?.getFormattedPrice(Subscription.PriceFormat.PRICE_CURRENCY)
                        ?: "..."
                }
        }

        /**
         * This when must be exhaustive, so every new InAppItem object needs a branch here to
         * compile.
         */
        val productId: String
            get() = when (this) {
                Onboarding_purchase_020224 -> "onboarding_purchase_020224"
                Onboard_forever_200125 -> "onboard_forever_200125"
                Main_forever_200125 -> "main_forever_200125"
            }
    }

    sealed class Sub : BillingItem() {
        /**
         * Last offer token seen by the collector. It stays null until a matching base plan with an
         * available offer arrives.
         */
        private var subscriptionOffer: String? = null
        private val localScope = CoroutineScope(Dispatchers.IO)
        private val priceMutableStateFlow = MutableStateFlow("...")
        /**
         * Starts true, so callers see a trial as available before the first product list arrives.
         */
        private val _isFreeTrialExistMutableStateFlow = MutableStateFlow(true)
        val isFreeTrialExistStateFlow: Flow<Boolean> = _isFreeTrialExistMutableStateFlow

        override fun init(billingHelperWrapper: BillingHelperWrapper, context: Context) {
            super.init(billingHelperWrapper, context)
            localScope.launch {
                billingHelperWrapper
                    .productsStateFlow
                    .collect {
                        // The lookup has two levels: first the product by productId, then the base
                        // plan by basePlanId. A miss at either level leaves basePlan null.
                        val basePlan = it.subscriptions
                            .firstOrNull { it.id == productId }
                            ?.basePlans
                            ?.firstOrNull { it.id == basePlanId }

                        // A missing plan and a plan without trialOffer both emit false.
                        _isFreeTrialExistMutableStateFlow.emit(basePlan?.trialOffer != null)

                        val price = basePlan?.baseOffer
                            ?.getFormattedPrice(
                                context,
                                Subscription.PriceFormat.PRICE_CURRENCY,
                                false,
                            )
                            ?: "..."
                        // A StateFlow ignores a value equal to the current one, so an unchanged
                        // price does not notify collectors again.
                        priceMutableStateFlow.value = price

                        // Overwritten on every emission, which sets it back to null if the plan or
                        // its offer disappears.
                        subscriptionOffer = basePlan?.availableOffer?.token
                    }
            }
        }

        override fun launchBillingFlow(activity: Activity) {
            // Passes an empty token when the collector has not yet seen an offer.
            billingHelperWrapper.launchSubscriptionPurchaseFlow(
                activity = activity,
                productId = productId,
                offerToken = subscriptionOffer ?: "",
            )
        }

        override fun getPrice(): Flow<String> {
            // Stays at "..." until the collector started in init finds the matching base plan.
            return priceMutableStateFlow
        }

        data object Main_week_trial_200125 : Sub()
        data object Onboard_week_trial_200125 : Sub()
        data object Main_subscription_week_020224 : Sub()
        data object Main_subscription_month_020224 : Sub()

        val productId: String
            get() = when (this) {
                Main_subscription_month_020224 -> "main_subscription_month_020224"
                Main_subscription_week_020224 -> "main_subscription_week_020224"

                Main_week_trial_200125 -> "main_week_trial_200125"
                Onboard_week_trial_200125 -> "onboard_week_trial_200125"
            }

        /**
         * Each Sub object needs a branch both here and in productId; the two ids together select
         * one base plan.
         */
        val basePlanId: String
            get() = when (this) {
                Main_subscription_month_020224 -> "main-subscription-month-020224"
                Main_subscription_week_020224 -> "main-subscription-week-020224"

                Main_week_trial_200125 -> "main-week-trial-200125"
                Onboard_week_trial_200125 -> "onboard-week-trial-200125"
            }
    }
}
