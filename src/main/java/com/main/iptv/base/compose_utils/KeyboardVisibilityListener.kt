/*
 * Detects whether the soft keyboard is visible. On each global layout pass, it measures how much
 * of the root view's height lies below the visible window frame, and it publishes each change as a
 * Boolean on a shared flow. Until attachToRootView is called, and again after detachFromRootView,
 * layout callbacks return early.
 */
package com.main.iptv.base.compose_utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Singleton

/**
 * Listener for keyboard visibility changes
 */
@Singleton
class KeyboardVisibilityListener : ViewTreeObserver.OnGlobalLayoutListener {
    private var keyboardVisible: Boolean = false
    private val _localScope = CoroutineScope(Dispatchers.IO)
    private val _mutableSharedStateFlow = MutableSharedFlow<Boolean>()
    val sharedStateFlow = _mutableSharedStateFlow as SharedFlow<Boolean>

    private var rootView: View? = null

    override fun onGlobalLayout() {
        if (rootView == null) return

        val rect = Rect()
        rootView!!.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView!!.rootView.height

        // The keyboard counts as visible when it covers more than 15% of the screen
        val keypadHeight = screenHeight - rect.bottom
        // Example: a 2000 px screen whose visible frame ends at 1200 leaves 800 px, which is above
        // the 300 px threshold, so the keyboard counts as visible.
        val newKeyboardVisible = keypadHeight > screenHeight * 0.15

        // Only transitions are emitted. The flow has no replay, so a collector that subscribes
        // later sees only changes that happen after it subscribes.
        if (newKeyboardVisible != keyboardVisible) {
            keyboardVisible = newKeyboardVisible
            _localScope.launch(start = CoroutineStart.UNDISPATCHED) {
                _mutableSharedStateFlow.emit(newKeyboardVisible)
            }
        }
    }

    fun attachToRootView(rootView: View) {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // rootView is set after registration, so layout callbacks start measuring only once both
        // steps are done.
        this.rootView = rootView
    }

    fun detachFromRootView() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        rootView = null
    }
}
