/*
 * Network call state: loading with progress, success carrying data, or an error with no payload.
 */
package com.main.iptv.domain.entities

sealed class NetCallEvent<out T : Any> {
    /**
     * With out variance, Nothing lets Loading and Error stand in for any NetCallEvent<T>.
     */
    data class Loading(val progress: Int = 0) : NetCallEvent<Nothing>()
    data class Success<out T : Any>(val data: T) : NetCallEvent<T>()
    data object Error : NetCallEvent<Nothing>()
}
