/*
 * Adapts a BillingHelper to the BillingHelperWrapper interface as a Koin singleton, turning its
 * callbacks into coroutine flows. Listener events are re-emitted on a shared flow. The
 * purchase-check callback writes a Prem record and updates both the premium state flow and a
 * cached flag. A collector started in init copies the stored Prem record into Supremo. Purchases
 * and restores are delegated to the helper.
 */
package com.main.iptv.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.billing.BillingEvent
import com.main.iptv.billing.BillingHelper
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.billing.BillingIds
import com.main.iptv.billing.BillingItem
import com.main.iptv.billing.BillingListener
import com.main.iptv.billing.Product
import com.main.iptv.billing.RestoreState
import com.main.iptv.database.AppDatabase
import com.main.iptv.database.Prem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single

@Single([BillingHelperWrapper::class])
class BillingHelperWrapperImpl(
    private val context: Context,
    internal val database: AppDatabase
) : BillingHelperWrapper {
    private val localScope = CoroutineScope(Dispatchers.IO)
    /**
     * With no replay or buffer, an event emitted while nothing is collecting is lost rather than
     * kept for later subscribers.
     */
    internal val _billingStateSharedFlow =
        MutableSharedFlow<BillingEvent>()
    override val billingStateSharedFlow: SharedFlow<BillingEvent> = _billingStateSharedFlow

    /**
     * Plain cached copy of the premium state so isPremUser can answer synchronously; it is set on
     * an IO coroutine after the flow emits.
     */
    internal var _isPremUser = false

    internal val _isPremUserFlow = MutableStateFlow(false)

    override fun isPremUserFlow(): StateFlow<Boolean> = _isPremUserFlow

    override val productsStateFlow: StateFlow<Product>



    private val billingListener = object : BillingListener {
        override fun onBillingEvent(
            event: BillingEvent,
            message: String,
            responseCode: Int?
        ) {
            localScope.launch {
                _billingStateSharedFlow.emit(event)
            }
        }
    }


    /**
     * The callback's value is the premium state and is stored inverted as prIdNeeded: true writes
     * Prem(prIdNeeded = false) and publishes true.
     */
    private val checkPurchasedProductsCallback: (Boolean) -> Unit = {
        Log.d("BillingHelperWrapperImpl", "checkPurchasedProductsCallback: $it")

        localScope.launch {
            database.premDao().updatePrem(Prem(prIdNeeded = !it))
            _isPremUserFlow.emit(it)
            _isPremUser = it
        }

    }





    private val billingHelper: BillingHelper

    override fun isPremUser(): Boolean {
        return _isPremUser
    }

    override fun launchInAppPurchaseFlow(activity: Activity, productId: String) {
        // Passes an empty offer token, while the subscription path forwards the caller's token.
        billingHelper.launchPurchaseFlow(activity, productId, "")
    }

    override fun launchSubscriptionPurchaseFlow(
        activity: Activity,
        productId: String,
        offerToken: String
    ) {
        billingHelper.launchPurchaseFlow(activity, productId, offerToken)
    }

    override fun restorePurchases(): Flow<RestoreState> {
        // Each collection starts a new restore; the first result is sent and the channel closed,
        // so the flow yields one value.
        return callbackFlow {
            billingHelper.restorePurchases {
                trySend(it)
                close()
            }
        }
    }

    init {
        // Must be assigned before the listener is added and productsStateFlow is read from it
        // below.
        billingHelper = BillingHelper(
            context,
            BillingIds.inAppItems(),
            BillingIds.subscriptions(),
            checkPurchasedProductsCallback
        )
        billingHelper.addBillingListener(billingListener)

        productsStateFlow = billingHelper.productsStateFlow


        // Runs after billingHelper and productsStateFlow are assigned, so both are set when this
        // wrapper is passed on.
        BillingItem.initAllItems(this, context)

        // Keeps Supremo's premium flag in sync with the stored Prem record
        CoroutineScope(Dispatchers.IO).launch {
            database.premDao().getPremFlow().collect {
                // A missing record falls back to Prem() defaults, and Supremo receives the inverse
                // of prIdNeeded.
                var prem = it ?: Prem()
                Supremo.setPrem(!prem.prIdNeeded)
            }
        }


    }


}
