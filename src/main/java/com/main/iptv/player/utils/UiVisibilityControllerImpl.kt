/*
 * Keeps a boolean UI-visibility state that turns on for a while and then turns itself off, and
 * that is not turned on during picture-in-picture. Each show request restarts a single delayed
 * hide job on a main-thread scope. Leaving picture-in-picture shows the UI again. The scope keeps
 * collecting picture-in-picture changes until dispose cancels it.
 */
package com.main.iptv.player.utils

import android.util.Log
import com.main.iptv.base.services.ActivityLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory(binds = [UiVisibilityController::class])
class UiVisibilityControllerImpl(
    private val activityLifecycle: ActivityLifecycle,
) : UiVisibilityController {

    companion object {
        private const val TAG = "UiVisibilityController"
    }

    /**
     * Only one hide timer is kept, and each show cancels the previous one, so the latest call
     * decides when the UI hides.
     */
    private var visibilityJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * If the instance is created during picture-in-picture, it starts hidden.
     */
    private val mutableVisibilityState = MutableStateFlow(!activityLifecycle.isPipModeEnabled())
    override val visibilityState: StateFlow<Boolean> = mutableVisibilityState

    /**
     * Shows the UI and starts its timer on creation, then listens for picture-in-picture changes
     * for as long as the scope lives.
     */
    init {
        addVisibility()
        scope.launch {
            activityLifecycle.pipStateFlow.collect(PipStateCollector())
        }
    }

    override fun toggleUiVisibility() {
        if (visibilityState.value) {
            // Cancelling the timer leaves no pending job behind after a manual hide.
            visibilityJob?.cancel()
            mutableVisibilityState.value = false
        } else {
            addVisibility()
        }
    }

    /**
     * Does nothing in picture-in-picture, not even reset the timer. For example, calls at 0 ms and
     * 2000 ms with a time of 5000 keep the UI shown until 7000 ms.
     */
    override fun addVisibility(time: Long) {
        Log.d(TAG, "addVisibility: $time")
        if (activityLifecycle.isPipModeEnabled()) {
            Log.d(TAG, "addVisibility: pip mode enabled")
            return
        }
        if (!visibilityState.value) {
            mutableVisibilityState.value = true
        }
        visibilityJob?.cancel()
        visibilityJob = scope.launch {
            delay(time)
            mutableVisibilityState.value = false
        }
    }

    override fun disableVisibility() {
        Log.d(TAG, "disableVisibility")
        visibilityJob?.cancel()
        mutableVisibilityState.value = false
    }

    /**
     * After this, the collector and any timer stop, and jobs launched by later calls are cancelled
     * at once.
     */
    override fun dispose() {
        scope.cancel()
    }

    private inner class PipStateCollector: FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            Log.d(TAG, "pipStateFlow: $value")
            // Only leaving picture-in-picture (false) acts here, and entering it does not hide the
            // UI through this path.
            if (!value) {
                addVisibility()
            }
        }
    }
}
