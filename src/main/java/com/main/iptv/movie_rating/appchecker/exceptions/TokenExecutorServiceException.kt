/*
 * A module-internal exception with no message or cause, usable only as a type marker.
 */
package com.main.iptv.movie_rating.appchecker.exceptions

internal class TokenExecutorServiceException : Exception()
