/*
 * Holds a one-time purchase's price in micros and formats it, rounded to cents, with the currency
 * symbol before or after.
 */
package com.main.iptv.billing

import java.util.Currency
import kotlin.math.roundToInt

data class OneTimePayment(
    val id: String,
    val originalFormattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
) {

    /**
     * Micros are divided by a million and then rounded to two decimals, so 1_234_567 gives 1.23.
     */
    val price: Double
        get() = (100 * (priceAmountMicros / CURRENCY_MICROS)).roundToInt() / 100.0

    /**
     * The symbol is looked up from the ISO code, and getInstance throws for an unknown code.
     */
    val currency: String
        get() = Currency.getInstance(priceCurrencyCode).symbol

    fun getFormattedPrice(priceFormat: Subscription.PriceFormat) = when (priceFormat) {
        Subscription.PriceFormat.CURRENCY_PRICE -> "$currency $price"
        Subscription.PriceFormat.PRICE_CURRENCY -> "$price $currency"
    }

    companion object {
        private const val CURRENCY_MICROS = 1_000_000.0
    }

}
