/*
 * Collects float progress values to toggle an overlay flag: the overlay is shown while progress
 * runs and hidden once the end action fires.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ItemLongPressHandlerCollector<T>(
    val state: Boolean,
    val endAction: () -> Unit,
    val showOverlay: MutableState<Boolean>,
) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        // Only exactly 1f with state false counts as finished; any other value, or state true,
        // shows the overlay again.
        if (value == 1f && !state) {
            endAction.invoke()
            showOverlay.value = false
        } else {
            if (!showOverlay.value)
                showOverlay.value = true
        }
    }

}
