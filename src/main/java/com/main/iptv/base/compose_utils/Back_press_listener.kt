/*
 * Composable that intercepts back presses. A remembered BackCallback is registered with the
 * dispatcher under the current lifecycle owner and is removed on dispose. Handling a press writes
 * the shared isEnable state. A snapshot flow on that state feeds BackPressFlowCollector, which on
 * false removes the callback and passes the press on to the activity.
 */
package com.main.iptv.base.compose_utils

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
fun BackPressListener(enabled: Boolean = true, onBack: () -> Unit) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher ?: throw IllegalStateException(Unit.toString())
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val activity = context.findActivity()
    val isEnable = remember { mutableStateOf(true) }
    val currentOnBack = rememberUpdatedState(newValue = onBack)
    // Created once, so enabled is read only at the first composition and later values never reach
    // the callback.
    val backCallback = remember {
        BackCallback(
            enabledState = isEnable,
            enabledAtCreate = enabled,
            currentOnBack = currentOnBack,
        )
    }

    // Runs once. The first emission is true, which only re-enables the callback.
    LaunchedEffect(key1 = null) {
        snapshotFlow { isEnable.value }
            .collect(
                BackPressFlowCollector(
                    backCallback = backCallback,
                    activity = activity,
                )
            )
    }

    DisposableEffect(key1 = lifecycleOwner, key2 = onBackPressedDispatcher, effect = {
        onBackPressedDispatcher.addCallback(lifecycleOwner, backCallback)
        onDispose {
            backCallback.remove()
        }
    })
}
