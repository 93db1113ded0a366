/*
 * Sealed result of a load: success carrying string data, error with an optional exception, or
 * loading with a progress value that defaults to zero, so when-expressions over it can be
 * exhaustive.
 */
package com.main.iptv.data.xtream

sealed class XtreamResource {
    data class Success(val data: String) : XtreamResource()

    data class Error(val exception: Exception? = null) : XtreamResource()

    data class Loading(val progress: Int = 0) : XtreamResource() {
        // Equal by progress, and the hash code follows progress.
        override fun equals(other: Any?): Boolean = other is Loading && other.progress == progress

        override fun hashCode(): Int = progress.hashCode()
    }
}
