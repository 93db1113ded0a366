package com.main.iptv.movie_rating.utils

/** A value loaded from the database or the movie API, with the state of that load. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()

    data class Loading<out T>(val data: T? = null) : Resource<T>()

    /** [data] is what the database held when the load failed; callers read the cause as either name. */
    data class Error<out T>(val throwable: Throwable, val data: T? = null) : Resource<T>() {
        val error: Throwable get() = throwable
    }
}
