/*
 * Shows a short toast telling the user that no purchase was found.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import android.content.Context
import android.widget.Toast

import com.main.iptv.base.R

fun hotPurchasedToast(context: Context) {
    Toast.makeText(
        context,
        context.getString(R.string.purchase_not_found),
        Toast.LENGTH_SHORT
    ).show()
}
