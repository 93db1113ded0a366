package com.main.iptv.data.xtream

/**
 * Outcome of an Xtream call: response text, an optional exception, or a progress value.
 */
sealed class XtreamResource {
    data class Success(val data: String) : XtreamResource()

    data class Error(val exception: Exception? = null) : XtreamResource()

    data class Loading(val progress: Int = 0) : XtreamResource() {
        // Equal by progress, while the hash code stays identity-based.
        override fun equals(other: Any?): Boolean = other is Loading && other.progress == progress

        override fun hashCode(): Int = super.hashCode()
    }
}
