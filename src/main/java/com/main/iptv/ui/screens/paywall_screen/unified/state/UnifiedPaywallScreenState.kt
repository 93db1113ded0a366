/*
 * Holds the paywall screen's immutable UI state, with placeholder defaults shown until prices
 * arrive, and derives display text from it. Prices are kept as strings shaped like "amount
 * currency". The forever subtitle parses that string and reverses the discount to show a
 * struck-through original price, falling back to "..." whenever parsing fails or the amount is not
 * positive.
 */
package com.main.iptv.ui.screens.paywall_screen.unified.state

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.main.iptv.base.R
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.ext.round
import com.main.iptv.ui.screens.paywall_screen.unified.data.FeaturePage

data class UnifiedPaywallScreenState(
    val previousScreen: NavNames = NavNames.PRE_SCREEN,
    val featurePages: List<FeaturePage> = listOf(FeaturePage.Features, FeaturePage.Reviews),
    val weekPrice: String = "...",
    val foreverPrice: String = "...",
    val foreverSubtitle: String = "...",
    val selectedPaymentOption: PaymentOption = PaymentOption.WEEK,
    val paymentDescription: Int = R.string.no_payment_now,
    val paymentButtonText: Int = R.string.continue_for_free,
    val discount: Int = 70,
) {
    enum class PaymentOption { WEEK, FOREVER }

    /**
     * Plain percent label, for example discount 70 gives "70%".
     */
    val textDiscount: String
        get() = "$discount%"

    /**
     * Composable because stringResource only works inside composition; the result is a bold "FREE"
     * span followed by the trial text in a muted color.
     */
    @Composable
    fun getWeekBadge(): AnnotatedString {
        return buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = ThemeValues.colors.secondaryTextColor,
                    fontFamily = FontFamily(Font(R.font.roboto_bold, FontWeight.Bold))
                )
            ) {
                append(stringResource(R.string.free).uppercase())
            }

            withStyle(
                SpanStyle(
                    color = Color(0xFF4E536A),
                    fontFamily = FontFamily(Font(R.font.roboto_medium, FontWeight.Medium))
                )
            ) {
                append(" ${stringResource(R.string.three_days_trial)}")
            }
        }
    }

    fun getForeverSubtitle_2(): AnnotatedString {
        return try {
            val priceWithDiscount = foreverPrice.substringBefore(" ").toDouble()
            val currencySymbol = foreverPrice.substringAfter(" ")
            // Zero or negative prices, including unloaded ones, show the placeholder instead of a
            // computed original price.
            if (priceWithDiscount <= 0.0) {
                return buildAnnotatedString {
                    append("...")
                }
            }
            // With discount 50 and price 5.0 the original price is 5.0 / 0.5 = 10.0, then passed
            // through round(2).
            val originalPrice = getOriginalPriceAfterDiscount(priceWithDiscount).round(2)

            buildAnnotatedString {
                withStyle(style = SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                    append("$originalPrice $currencySymbol")
                }
                // The parsed Double is printed, so an input of "5 €" shows as "5.0 €".
                append(" $priceWithDiscount $currencySymbol")
            }
        } catch (e: Exception) {
            buildAnnotatedString {
                append("...")
            }
        }
    }

    private fun getOriginalPriceAfterDiscount(priceWithDiscount: Double): Double {
        // Inverts price = original × (1 − discount/100), so the discount is read as a whole-number
        // percentage.
        return priceWithDiscount / (1 - (discount.toDouble() / 100))
    }
}
