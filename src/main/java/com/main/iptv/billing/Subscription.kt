package com.main.iptv.billing

import android.content.Context
import java.util.Currency
import kotlin.math.roundToInt

/** A subscription product with its base plans, as Play Billing describes it. */
data class Subscription(
    val id: String,
    val basePlans: List<BasePlan>,
) {
    enum class PriceFormat { CURRENCY_PRICE, PRICE_CURRENCY }

    /**
     * [trialOffer]: an offer that starts with a free phase; [baseOffer]: the plan without an offer;
     * [availableOffer]: the offer a purchase uses (the trial when there is one).
     */
    data class BasePlan(
        val id: String,
        val trialOffer: Offer?,
        val baseOffer: Offer?,
        val availableOffer: Offer?,
    )

    /** [billingPeriod]: ISO 8601, e.g. P1W, of the offer's paid phase. */
    data class Offer(
        val token: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
    ) {
        /** "4.99 $", with " / 1 week" after it when [withPeriod]. */
        fun getFormattedPrice(context: Context, priceFormat: PriceFormat, withPeriod: Boolean): String {
            val price = (100 * (priceAmountMicros / 1_000_000.0)).roundToInt() / 100.0
            val currency = Currency.getInstance(priceCurrencyCode).symbol
            val text = when (priceFormat) {
                PriceFormat.CURRENCY_PRICE -> "$currency $price"
                PriceFormat.PRICE_CURRENCY -> "$price $currency"
            }
            return if (withPeriod) "$text / ${BillingPeriodParser.parse(context, billingPeriod)}" else text
        }
    }
}
