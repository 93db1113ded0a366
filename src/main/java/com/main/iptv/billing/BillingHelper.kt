/*
 * Owns one Play Billing client. On creation it connects, loads product details for both id lists
 * into a map and a StateFlow, and reports ownership through onPurchasesChecked. Purchases started
 * by launchPurchaseFlow come back through the client's listener, which acknowledges them and turns
 * the outcome into BillingEvents for the listeners. restorePurchases reconnects if needed and
 * re-runs the ownership query. A purchase needs the product's details in the map, so it fails with
 * onProductError until loadProducts has finished.
 */
package com.main.iptv.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's side of Play Billing: connects, loads the products of [inAppIds] and [subscriptionIds],
 * tells [onPurchasesChecked] whether the user owns any of them, launches purchases and restores.
 * Listeners hear every [BillingEvent].
 */
class BillingHelper(
    context: Context,
    private val inAppIds: List<String>,
    private val subscriptionIds: List<String>,
    private val onPurchasesChecked: (Boolean) -> Unit,
) {
    /**
     * Listeners are never removed, and each send reaches every listener in the order they were
     * added.
     */
    private val listeners = mutableListOf<BillingListener>()
    /**
     * Holds product details by product id, filled by loadProducts. launchPurchaseFlow only works
     * for ids that are present here.
     */
    private val details = mutableMapOf<String, ProductDetails>()
    private val _productsStateFlow = MutableStateFlow(Product())
    val productsStateFlow: StateFlow<Product> = _productsStateFlow

    private val client: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        // Products and purchases are queried only after a successful connection. A failed
        // connection reports nothing to onPurchasesChecked.
        connect { ok -> if (ok) { loadProducts(); checkPurchases { onPurchasesChecked(it) } } }
    }

    fun addBillingListener(listener: BillingListener) {
        listeners += listener
    }

    /**
     * Events sent without a BillingResult carry an empty message and a null response code.
     */
    private fun send(event: BillingEvent, result: BillingResult? = null) =
        listeners.forEach { it.onBillingEvent(event, result?.debugMessage ?: "", result?.responseCode) }

    private fun connect(done: (Boolean) -> Unit) {
        // A ready client answers at once, without a second startConnection.
        if (client.isReady) return done(true)
        client.startConnection(object : BillingClientStateListener {
            // Makes done run once per connect, for whichever comes first: the setup result or a
            // disconnection. A setup result still sends its event every time.
            private var answered = false

            override fun onBillingSetupFinished(result: BillingResult) {
                val ok = result.responseCode == BillingResponseCode.OK
                send(if (ok) BillingEvent.onBillingConnected else BillingEvent.onUnknownConnection, result)
                if (!answered) done(ok)
                answered = true
            }

            // a store that goes away before answering counts as unavailable
            override fun onBillingServiceDisconnected() {
                if (!answered) done(false)
                answered = true
            }
        })
    }

    private fun loadProducts() {
        fun query(ids: List<String>, type: String, done: (List<ProductDetails>) -> Unit) {
            // An empty id list answers with no products instead of querying.
            if (ids.isEmpty()) return done(emptyList())
            val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
            // The query's response code is not read; the products come from whatever list the
            // callback passes.
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { _, list -> done(list) }
        }
        // The subscription query starts only after the in-app query answers, so the StateFlow is
        // set once, holding both kinds.
        query(inAppIds, ProductType.INAPP) { inApp ->
            query(subscriptionIds, ProductType.SUBS) { subs ->
                (inApp + subs).forEach { details[it.productId] = it }
                // One-time products that have no one-time offer are left out.
                _productsStateFlow.value = Product(
                    oneTimePayments = inApp.mapNotNull { d ->
                        d.oneTimePurchaseOfferDetails?.let { OneTimePayment(d.productId, it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode) }
                    },
                    subscriptions = subs.map { it.toSubscription() },
                )
            }
        }
    }

    /**
     * Groups offers by base plan, in first-seen order. Each offer's price comes from its last
     * pricing phase. A trial is an offer whose first phase costs 0 micros, and the base offer is
     * the one with no offerId. For example, a plan with a free-week offer and a plain base gets
     * both, and the free-week offer becomes availableOffer.
     */
    private fun ProductDetails.toSubscription(): Subscription {
        val offers = subscriptionOfferDetails.orEmpty()
        return Subscription(productId, offers.map { it.basePlanId }.distinct().map { planId ->
            val ofPlan = offers.filter { it.basePlanId == planId }.map { offer ->
                val paid = offer.pricingPhases.pricingPhaseList.last()
                offer to Subscription.Offer(offer.offerToken, paid.priceAmountMicros, paid.priceCurrencyCode, paid.billingPeriod)
            }
            val trial = ofPlan.firstOrNull { (offer, _) -> offer.pricingPhases.pricingPhaseList.first().priceAmountMicros == 0L }?.second
            val base = ofPlan.firstOrNull { (offer, _) -> offer.offerId == null }?.second
            Subscription.BasePlan(planId, trial, base, trial ?: base)
        })
    }

    /**
     * Queries one-time purchases, then subscriptions, and answers true if any purchase from either
     * query is purchased. Neither query's response code is checked.
     */
    private fun checkPurchases(done: (Boolean) -> Unit) {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build()) { _, inApp ->
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build()) { _, subs ->
                done((inApp + subs).any { it.isPurchased })
            }
        }
    }

    /** [offerToken] is "" for a one-time product. Without a store the purchase fails and says so. */
    fun launchPurchaseFlow(activity: Activity, productId: String, offerToken: String) {
        val product = details[productId]
        // Without a ready client or loaded details, listeners get onProductError and no flow
        // starts.
        if (!client.isReady || product == null) return send(BillingEvent.onProductError)
        // An empty offer token leaves the offer unset, as for one-time products.
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
            .apply { if (offerToken.isNotEmpty()) setOfferToken(offerToken) }.build()
        // The outcome of the purchase arrives later, in onPurchasesUpdated.
        send(BillingEvent.OnLoadingPurchase)
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    /**
     * Reports Success only when an owned purchase is found. A failed connection and finding
     * nothing both give Failed.
     */
    fun restorePurchases(done: (RestoreState) -> Unit) {
        connect { ok ->
            if (!ok) return@connect done(RestoreState.Failed)
            checkPurchases { purchased ->
                onPurchasesChecked(purchased)
                done(if (purchased) RestoreState.Success else RestoreState.Failed)
            }
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                // Acknowledges each new purchase; the result of the acknowledgement is ignored.
                purchases.orEmpty().filter { it.isPurchased && !it.isAcknowledged }.forEach {
                    client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()) {}
                }
                // An OK result that holds only pending purchases sends no event and does not
                // update ownership.
                if (purchases.orEmpty().any { it.isPurchased }) {
                    onPurchasesChecked(true)
                    send(BillingEvent.onDonePurchase, result)
                }
            }
            BillingResponseCode.USER_CANCELED -> send(BillingEvent.onCancelPurchase, result)
            // Any code not listed here, such as ITEM_ALREADY_OWNED, maps to onProductError.
            BillingResponseCode.ERROR, BillingResponseCode.DEVELOPER_ERROR -> send(BillingEvent.onAuthError, result)
            else -> send(BillingEvent.onProductError, result)
        }
    }
}
