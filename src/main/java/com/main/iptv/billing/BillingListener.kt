/*
 * Callback for billing events; responseCode is nullable, so handlers must cope with no code.
 */
package com.main.iptv.billing

interface BillingListener {
    fun onBillingEvent(event: BillingEvent, message: String, responseCode: Int?)
}
