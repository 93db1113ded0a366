/*
 * Sealed load status where NetCall, Loading and Error carry no data and Ok wraps a non-null
 * result.
 */
package com.main.iptv.base.share_entities

sealed class FileLoadState<out T> {
    object NetCall : FileLoadState<Nothing>()
    object Loading : FileLoadState<Nothing>()
    data class Ok<out T : Any>(val data: T) : FileLoadState<T>()
    object Error: FileLoadState<Nothing>()
}
