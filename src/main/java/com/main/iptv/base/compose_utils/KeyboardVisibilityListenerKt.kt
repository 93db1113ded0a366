/*
 * Clears the current focus whenever the keyboard visibility listener, taken from the current Koin
 * scope, reports that the keyboard is hidden.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import org.koin.compose.currentKoinScope

/**
 * Clear focus when keyboard is hidden
 */
@Composable
fun KeyboardFocusManager() {
    val focusManager = LocalFocusManager.current
    val scope = currentKoinScope()
    val listener = remember(null, scope) { scope.get<KeyboardVisibilityListener>() }

    // Keyed on null, so collection starts once on entering composition and is cancelled when this
    // composable leaves it.
    LaunchedEffect(null) {
        listener.sharedStateFlow.collect { isVisible ->
            if (!isVisible) {
                focusManager.clearFocus()
            }
        }
    }
}
