package com.main.iptv.base.compose_utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

/**
 * Each event is sent to the newest onEvent without registering the observer again. A lifecycle
 * replays the events up to its current state to a new observer, so entering while RESUMED delivers
 * ON_CREATE, ON_START and ON_RESUME at once.
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // 1. updatedOnEvent is a state holding the onEvent callback that always points to the latest onEvent callback
    // passed to this composable, so when onEvent gets updated we don't have to re-install the observer
    val updatedOnEvent = rememberUpdatedState(onEvent)

    // 2. Remember the LifecycleOwner
    val latestLifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // 3. If lifecycleOwner changes, dispose the previous observation
    // and install a new one.
    DisposableEffect(latestLifecycleOwner.value) {
        // 4. Create a LifecycleEventObserver that will forward all events and direct them
        // to the latest lambda that was passed to the composable
        val lifecycleOwner = latestLifecycleOwner.value
        // Kept in a local so that onDispose removes the observer from the same lifecycle it was
        // added to, even after the owner has changed.
        val lifecycle = lifecycleOwner.lifecycle

        val lifecycleEventObserver = LifecycleEventObserver { owner, event ->
            // 5. Forward the event to the latest callback
            updatedOnEvent.value.invoke(owner, event)
        }

        // 6. Add the observer to the lifecycle
        lifecycle.addObserver(lifecycleEventObserver)

        // 7. When either latestLifecycleOwner changes or the composable is recycled
        // this will be called, removing the old observer and making sure there is just 1 installed.
        onDispose {
            lifecycle.removeObserver(lifecycleEventObserver)
        }
    }
}




/**
 * Each event starts its own coroutine in the composition scope. These can overlap, so one event's
 * handler may finish after a later event's. Leaving the composition cancels them all.
 */
@Composable
fun OnLifecycleEventSuspend(onEvent: suspend (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // 1. updatedOnEvent is a state holding the onEvent callback that always points to the latest onEvent callback
    // passed to this composable, so when onEvent gets updated we don't have to re-install the observer
    val updatedOnEvent = rememberUpdatedState(onEvent)

    // 2. Remember the LifecycleOwner
    val latestLifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // 3. Add the CoroutineScope so we can call the onEvent suspend method.
    val scope = rememberCoroutineScope()

    // 4. If lifecycleOwner changes, dispose the previous observation
    // and install a new one.
    DisposableEffect(latestLifecycleOwner.value) {
        // Captured here for the same reason as in OnLifecycleEvent: onDispose has to detach from
        // this exact lifecycle.
        val lifecycleOwner = latestLifecycleOwner.value
        val lifecycle = lifecycleOwner.lifecycle

        // 5. Create a LifecycleEventObserver that will forward all events and direct them
        // to the latest lambda that was passed to the composable
        val lifecycleEventObserver = LifecycleEventObserver { owner, event ->

            // 6. We call the updatedOnEvent inside a launch because it's suspend.
            scope.launch {
                // 7. Forward the event to the latest callback
                updatedOnEvent.value.invoke(owner, event)
            }
        }

        // 8. Add the observer to the lifecycle
        lifecycle.addObserver(lifecycleEventObserver)

        // 9. When either latestLifecycleOwner changes or the composable is recycled
        // this will be called, removing the old observer and making sure there is just 1 installed.
        onDispose {
            // This stops new events only. Coroutines already launched keep running until the
            // composition scope is cancelled.
            lifecycle.removeObserver(lifecycleEventObserver)
        }
    }
}
