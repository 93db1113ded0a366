/*
 * A closed set of restore outcomes, so a when over it needs no else branch.
 */
package com.main.iptv.billing

sealed class RestoreState {
    object BillingNotConnected : RestoreState()
    object Success : RestoreState()
    object Failed : RestoreState()
}
