/*
 * Runs a suspend action repeatedly on a chosen dispatcher until the returned job or its scope is
 * cancelled.
 */
package com.main.iptv.base.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long = 200L,
    dispatchers: CoroutineDispatcher = Dispatchers.Default,
    action: suspend () -> Unit,
): Job = launch(dispatchers) {
    while (isActive) {
        // The delay comes first, so the first run happens after one period, 200 ms with the
        // defaults.
        delay(repeatMillis)
        action()
    }
}
