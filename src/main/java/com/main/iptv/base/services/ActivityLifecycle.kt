/*
 * Turns lifecycle callbacks of an observed owner into ActivityState values and publishes them in
 * two ways: a StateFlow that holds the latest state and a SharedFlow that emits each event to
 * collectors already attached. Owners that are not an AppCompatActivity map to ActivityState.None.
 * Picture-in-picture changes passed to setPipModeState are held until the next onResume or
 * onDestroy completes the shared deferred. They are then written to pipStateFlow, which
 * isPipModeEnabled reads.
 */
package com.main.iptv.base.services

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Single

@Single
class ActivityLifecycle : DefaultLifecycleObserver{
    companion object {
        const val TAG = "ActivityLifecycleTAG"
    }

    /**
     * This scope only launches coroutines; both launches below switch to the Main dispatcher.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)

    private val _activityStateFlow = MutableStateFlow<ActivityState>(ActivityState.None)
    /**
     * It has no replay or extra buffer, so events emitted while nothing collects are not kept for
     * later collectors.
     */
    private val _activitySharedFlow = MutableSharedFlow<ActivityState>()
    val activityStateFlow: StateFlow<ActivityState> = _activityStateFlow
    val activitySharedFlow: SharedFlow<ActivityState> = _activitySharedFlow

    /**
     * Gate for pending PiP updates: it opens once completed and is replaced with a fresh deferred
     * after each applied update.
     */
    private var statusUpdate = CompletableDeferred<Boolean>()

    private val _pipStateFlow = MutableStateFlow(false)
    val pipStateFlow: StateFlow<Boolean> = _pipStateFlow

    /**
     * For example, a call made while paused waits here; the next onResume completes the gate and
     * the value is then written on Main.
     */
    fun setPipModeState(isPip: Boolean) {
        Log.d(TAG, "setPipModeState: $isPip")
        localScope.launch(context = Dispatchers.Main) {
            statusUpdate.await()
            _pipStateFlow.value = isPip
            // Prepare deferred for the next status update
            statusUpdate = CompletableDeferred()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val activityState = if (owner is AppCompatActivity) {
            ActivityState.Created(owner)
        } else {
            ActivityState.None
        }
        sendEvent(activityState)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        val activityState = if (owner is AppCompatActivity) {
            ActivityState.Started(owner)
        } else {
            ActivityState.None
        }
        sendEvent(activityState)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val activityState = if (owner is AppCompatActivity) {
            ActivityState.Resumed(owner)
        } else {
            ActivityState.None
        }
        sendEvent(activityState)

        // Releases any PiP updates that are waiting in setPipModeState.
        statusUpdate.complete(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        val activityState = if (owner is AppCompatActivity) {
            ActivityState.Paused(owner)
        } else {
            ActivityState.None
        }
        sendEvent(activityState)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        val activityState = if (owner is AppCompatActivity) {
            ActivityState.Stopped(owner)
        } else {
            ActivityState.None
        }
        sendEvent(activityState)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        val activityState = if (owner is AppCompatActivity) {
            ActivityState.Destroyed(owner)
        } else {
            ActivityState.None
        }

        sendEvent(activityState)

        Log.d(TAG, "onDestroy. PipDestroyed.isCompleted: ${statusUpdate.isCompleted}")
        // Also opens the gate on destroy, so waiting updates are not left suspended when no resume
        // follows.
        if (!statusUpdate.isCompleted) {
            statusUpdate.complete(true)
        }
    }

    private fun sendEvent(state: ActivityState) {
        Log.d(TAG, "sendEvent: $state, state is in pip mode ${state.activity?.isInPictureInPictureMode}")
        // New collectors get only this latest value; the launch below delivers each event to
        // collectors that are already attached.
        _activityStateFlow.value = state
        localScope.launch(Dispatchers.Main.immediate) {
            _activitySharedFlow.emit(state)
        }
    }

     /**
      * Reads the stored value directly, so it does not yet reflect an update that is still waiting
      * for the gate.
      */
     fun isPipModeEnabled(): Boolean {
         return _pipStateFlow.value
    }
}
