/*
 * An exception type that only passes an optional message to Exception.
 */
package com.main.iptv.movie_rating.appchecker.exceptions

class RetryNotAllowedException(message: String?) : Exception(message)
