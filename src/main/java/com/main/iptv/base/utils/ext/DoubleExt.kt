/*
 * Rounds half up to the given decimals: 3.14159.round(2) scales to 314.159, rounds to 314, then
 * divides back to 3.14.
 */
package com.main.iptv.base.utils.ext

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return Math.round(this * multiplier) / multiplier
}
