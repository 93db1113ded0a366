/*
 * Back-press callback that runs the latest onBack lambda and then writes a shared enabled flag.
 */
package com.main.iptv.base.compose_utils

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class BackCallback(
    private val enabledState: MutableState<Boolean>,
    private val enabledAtCreate: Boolean,
    private val currentOnBack: State<() -> Unit>,
): OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        currentOnBack.value()
        // Writes the negation of the creation-time flag, so a callback created with true sets the
        // flag to false.
        enabledState.value = enabledAtCreate.not()
    }

}
