/*
 * Shares a list flow as a StateFlow in the given scope; upstream runs while subscribed and stops
 * 5000 ms after the last subscriber leaves.
 */
package com.main.iptv.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

fun <T> Flow<List<T>>.toStateFlow(
    initialValue: List<T> = emptyList(),
    scope: CoroutineScope,
): StateFlow<List<T>> {

    return this.stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue,
    )

}
