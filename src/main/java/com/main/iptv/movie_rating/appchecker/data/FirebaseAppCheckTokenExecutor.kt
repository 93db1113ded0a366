/*
 * Turns a single FirebaseAppCheck token call into a Result, using the regular or the limited-use
 * call depending on the strategy. The state field keeps the last outcome between calls. On the
 * next call inside its window, an Error becomes RetryNotAllowed, and that state makes getToken
 * return early without calling Firebase.
 */
package com.main.iptv.movie_rating.appchecker.data

import android.util.Log
import com.google.firebase.appcheck.FirebaseAppCheck
import com.main.iptv.movie_rating.appchecker.domain.entity.AppCheckState
import com.main.iptv.movie_rating.appchecker.domain.entity.FirebaseRequestTokenStrategy
import com.main.iptv.movie_rating.appchecker.exceptions.RetryNotAllowedException
import kotlinx.coroutines.tasks.await

/**
 * Requests App Check tokens with [strategy]. After a failure, further requests are refused until
 * [RETRY_BLOCK_MILLIS] have passed, so a device that can't attest is not asked on every call.
 */
class FirebaseAppCheckTokenExecutor(
    private val strategy: FirebaseRequestTokenStrategy,
) : AppCheckTokenExecutor {
    private var state: AppCheckState = AppCheckState.Idle

    override suspend fun getToken(): Result<String> {
        (state as? AppCheckState.Error)?.let {
            // For example, a failure at time t sets unblockRetryTime to t + 60 000. A call at t +
            // 10 000 switches to RetryNotAllowed and fails, while a call at t + 61 000 requests a
            // token again.
            if (System.currentTimeMillis() < it.unblockRetryTime) {
                state = AppCheckState.RetryNotAllowed(it.exception, it.unblockRetryTime)
            }
        }
        (state as? AppCheckState.RetryNotAllowed)?.let {
            if (System.currentTimeMillis() < it.unblockRetryTime) {
                Log.d(TAG, "getToken: $state")
                return Result.failure(RetryNotAllowedException(it.originalException.message))
            }
        }
        return runCatching {
            val appCheck = FirebaseAppCheck.getInstance()
            when (strategy) {
                is FirebaseRequestTokenStrategy.Basic -> appCheck.getAppCheckToken(strategy.refresh).await().token
                FirebaseRequestTokenStrategy.Limited -> appCheck.getLimitedUseAppCheckToken().await().token
            }
        }.onSuccess {
            // A success replaces any earlier error state, so the next failure starts a new window.
            state = AppCheckState.Ready(it)
        }.onFailure {
            val now = System.currentTimeMillis()
            state = AppCheckState.Error(it, now, now + RETRY_BLOCK_MILLIS)
            Log.d(TAG, "getToken: $state")
        }
    }

    companion object {
        private const val TAG = "FirebaseAppCheckTokenExecutor"
        private const val RETRY_BLOCK_MILLIS = 60_000L
    }
}
