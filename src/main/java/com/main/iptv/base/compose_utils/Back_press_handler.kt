/*
 * Registers a back-press callback with the activity's dispatcher while the composable is in
 * composition, and sends presses to the latest onBack only while visible is true.
 */
package com.main.iptv.base.compose_utils

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
fun BackPressHandler(
    visible: Boolean = true,
    onBack: () -> Unit,
) {
    // Lets the callback, remembered once, call the newest onBack without being recreated.
    val currentOnBack by rememberUpdatedState(onBack)

    val backCallback =
        remember {
            object : OnBackPressedCallback(visible) {
                override fun handleOnBackPressed() {
                    currentOnBack()
                }
            }
        }

    // Runs after every successful recomposition, so a change to visible turns interception on or
    // off.
    SideEffect {
        backCallback.isEnabled = visible
    }

    // Throws IllegalStateException when no dispatcher owner is provided in the composition.
    val backPressedDispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            ?: error(Unit)

    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner, backPressedDispatcher) {
        backPressedDispatcher.addCallback(lifecycleOwner, backCallback)

        // Unregisters the callback when leaving composition, and before re-registering when the
        // owner or dispatcher changes.
        onDispose {
            backCallback.remove()
        }
    }
}
