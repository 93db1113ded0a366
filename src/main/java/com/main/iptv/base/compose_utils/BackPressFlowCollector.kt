package com.main.iptv.base.compose_utils

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.FlowCollector

internal class BackPressFlowCollector(
    private val backCallback: BackCallback,
    private val activity: AppCompatActivity,
) : FlowCollector<Boolean> {
    /**
     * snapshotFlow emits the current value first, so the initial true only re-enables the
     * callback.
     */
    override suspend fun emit(value: Boolean) {
        backCallback.isEnabled = value
        // Once disabled, drop the callback and pass the back press on to the activity
        if (!value) {
            backCallback.remove()
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
