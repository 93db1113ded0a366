/*
 * Sealed exception hierarchy whose only case is a stateless singleton object.
 */
package com.main.iptv.movie_rating.exceptions

sealed class MovieException : Exception() {
    object NoQueryException : MovieException()
}
