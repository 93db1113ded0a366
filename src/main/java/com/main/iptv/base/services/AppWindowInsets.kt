/*
 * Hides the system bars two seconds after the current activity, in landscape, reports window
 * insets in which the system bars take up space. The init block follows the activity state flow to
 * its decor view, listens to that view's insets, and sums the top and bottom system bar sizes. The
 * job field holds the single pending hide, so each new trigger restarts the wait.
 */
package com.main.iptv.base.services

import android.content.res.Configuration
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import com.main.iptv.base.compose_utils.SystemUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.annotation.Single

/**
 * Created at start, so insets are watched even before anything injects this class.
 */
@Single(createdAtStart = true)
class AppWindowInsets(private val activityLifecycle: ActivityLifecycle) {
    private var job: Job? = null

    init {
        Log.d(TAG, "AppWindowInsets: init")
        CoroutineScope(Dispatchers.Main).launch {
            // distinctUntilChanged skips repeats of the same decor view, and transformLatest
            // cancels the old view's insets flow when a new view arrives.
            activityLifecycle.activityStateFlow
                .mapNotNull { it.activity?.window?.decorView }
                .distinctUntilChanged()
                .transformLatest { view ->  this.emitAll(collectWindowInsets(view)) }
                .map { windowInsets -> getSysPadding(windowInsets) }
                .collect {
                    // Reads whichever activity is current when the padding arrives, not the one
                    // whose view produced it.
                    val activity= activityLifecycle.activityStateFlow.value.activity ?: return@collect
                    val isLandscape= activity.resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE
                    // Bars of 63 top and 126 bottom give 189, so a hide is scheduled; a sum of 0
                    // schedules nothing.
                    if(it!=0 && isLandscape){
                        hideSystemUiWithDelay(activity)
                    }
                }
        }
    }

    private fun hideSystemUiWithDelay(activity: AppCompatActivity) {
        // Cancelling first means a burst of insets changes ends in one hide, two seconds after the
        // last.
        job?.cancel()
            job= CoroutineScope(Dispatchers.Main).launch {
                delay(2000)
                SystemUi.hideSystemUI(activity)
            }
    }

    private fun getSysPadding(it: WindowInsets): Int {
        // API 30 and up read typed system bar insets; older levels use the deprecated fields.
        val topPadding: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            it.getInsets(WindowInsets.Type.systemBars()).top
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            it.systemWindowInsetTop
        } else {
            @Suppress("DEPRECATION")
            it.systemWindowInsetTop
        }
        val bottomPadding: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            it.getInsets(WindowInsets.Type.systemBars()).bottom
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            it.systemWindowInsetBottom
        } else {
            @Suppress("DEPRECATION")
            it.systemWindowInsetBottom
        }
        Log.d(TAG, "top padding: $topPadding. Bottom padding: $bottomPadding")
        return topPadding+bottomPadding
    }

    private fun collectWindowInsets(decorView: View): Flow<WindowInsets> {
        return callbackFlow {
            decorView.setOnApplyWindowInsetsListener { _, insets ->
                trySend(insets)
                // Returns the insets as received instead of consuming them.
                insets
            }

            // Keeps the flow open until it is cancelled, then removes the listener from the view.
            awaitClose {
                decorView.setOnApplyWindowInsetsListener(null)
            }
        }
    }

    companion object {
        const val TAG = "AppWindowInsetsTAG"
    }
}
