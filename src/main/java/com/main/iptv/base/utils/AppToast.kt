/*
 * Shows short toasts one at a time, cancelling the previous toast so rapid messages don't queue
 * up.
 */
package com.main.iptv.base.utils

import android.content.Context
import android.widget.Toast

object AppToast {
    private var currentToast: Toast? = null

    fun show(context: Context, message: String) {
        currentToast?.cancel()
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { show() }
    }
}
