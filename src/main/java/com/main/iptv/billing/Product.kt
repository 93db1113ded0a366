/*
 * Groups the one-time payments and subscriptions on offer, and both lists default to empty.
 */
package com.main.iptv.billing

data class Product(
    val oneTimePayments: List<OneTimePayment> = emptyList(),
    val subscriptions: List<Subscription> = emptyList()
)
