/*
 * Shows each non-null collected value as a short toast; the value is a string resource id.
 */
package com.main.iptv.ui.screens.paywall_screen.unified

import android.content.Context

import kotlinx.coroutines.flow.FlowCollector

class ToastMessageCollector(
    private val context: Context,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        value?.let {
            android.widget.Toast.makeText(
                context,
                context.getString(it),
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }
}
