/*
 * Models an App Check token's lifecycle as a closed set of states: idle, holding a token, failed
 * with timing data, or blocked from retrying until a given time. Each state overrides toString for
 * log output.
 */
package com.main.iptv.movie_rating.appchecker.domain.entity

sealed class AppCheckState {
    object Idle : AppCheckState(){
        override fun toString(): String {
            return "Idle"
        }
    }

    class Ready(val token: String) : AppCheckState(){
        override fun toString(): String {
            return "Ready [${token}]"
        }
    }
    class Error(
        val exception: Throwable,
        val timestampMillis: Long,
        val unblockRetryTime: Long
    ) : AppCheckState(){
        override fun toString(): String {
            return "Error: [${exception.message}]"
        }
    }
    class RetryNotAllowed(
        val originalException: Throwable,
        val unblockRetryTime: Long,
    ) : AppCheckState(){
        /**
         * The remaining time is computed on each call, so it shrinks between log lines and goes
         * negative once the unblock time has passed.
         */
        override fun toString(): String {
            return "RetryNotAllowed: error: [${originalException.message}], current time: [${System.currentTimeMillis()}], unblock time: [$unblockRetryTime]" +
                    "left time in block: [${unblockRetryTime - System.currentTimeMillis()}]"
        }
    }
}
