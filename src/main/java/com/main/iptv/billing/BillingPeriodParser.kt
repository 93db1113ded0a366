/*
 * Turns a billing period string such as P1W into localized text. The string is split into its
 * first character, the digits between that and the last character, and the last character as the
 * unit. The unit picks a plural resource for days, weeks or months, and the number both chooses
 * the plural form and fills the placeholder. A year unit gives one fixed string, and any other
 * unit gives an empty string.
 */
package com.main.iptv.billing

import android.content.Context

object BillingPeriodParser {

    fun parse(context: Context, period: String): String {
        return parsePeriod(context, period)
    }

    private fun parsePeriod(context: Context, period: String): String {
        val number = getPeriodNumber(period)
        
        return when (getPeriodUnit(period)) {
            // A null number selects the plural form for quantity 0 and is passed on as the format
            // argument.
            DAY -> context.resources.getQuantityString(
                R.plurals.unit_days,
                number ?: 0,
                number
            )

            WEEK -> context.resources.getQuantityString(
                R.plurals.unit_weeks,
                number ?: 0,
                number
            )

            MONTH -> context.resources.getQuantityString(
                R.plurals.unit_months,
                number ?: 0,
                number
            )

            // The year text takes no count, so P1Y and P2Y give the same string.
            YEAR -> context.resources.getString(
                R.string.unit_years,
            )

            else -> ""
        }
    }

    private fun isValidPeriod(period: String): Boolean {
        return validatePeriod(period)
    }

    /**
     * Accepts only a P header, an integer count and one of the four unit letters; P1Y passes,
     * while P1H fails on the unit.
     */
    private fun validatePeriod(period: String): Boolean {
        val header = getPeriodHeader(period)
        val number = getPeriodNumber(period)
        val unit = getPeriodUnit(period)

        if (header != PER) return false

        if (number == null) return false

        if (!containAnyOf(unit, DAY, WEEK, MONTH, YEAR)) return false

        return true
    }

    /**
     * The period needs at least two characters; an empty string makes this substring throw, and a
     * single character makes the number lookup throw.
     */
    private fun getPeriodHeader(period: String) = period.substring(0, 1)
    /**
     * For P3M, substring(1, 2) is 3; non-digit text between header and unit gives null.
     */
    private fun getPeriodNumber(period: String) = period.substring(1, period.length - 1).toIntOrNull()
    private fun getPeriodUnit(period: String) = period.substring(period.length - 1)

    /**
     * Matching is exact and case-sensitive, so a lowercase d does not count as a day.
     */
    private fun containAnyOf(value: String, vararg any: String): Boolean {
        any.forEach { if (value == it) return true }
        return false
    }
    
    private const val PER = "P"
    private const val DAY = "D"
    private const val WEEK = "W"
    private const val MONTH = "M"
    private const val YEAR = "Y"
}
