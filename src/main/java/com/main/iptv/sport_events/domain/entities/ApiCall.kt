/*
 * Models a request's state as loading, a non-null success payload, or error.
 */
package com.main.iptv.sport_events.domain.entities

sealed class ApiCall<out T> {
    data object Loading : ApiCall<Nothing>()
    data class Success<T : Any> (val data: T) : ApiCall<T>()
    data object Error : ApiCall<Nothing>()
}
