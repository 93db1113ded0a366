/*
 * Keeps rate-us state in the private "rateUs" preferences: a launch counter, a submitted flag and
 * a request count. initCounter starts each session by resetting the request count and adding one
 * to the launch counter. showDialog is true only when no request has been counted since then and
 * no rating was submitted. After increaseShowDialogRequestCount, it stays false until the next
 * initCounter.
 */
package com.main.iptv.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.main.iptv.base.share_interfaces.RateUsHandler
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Singleton

@Singleton(binds = [RateUsHandler::class])
class RateUsHandlerImpl(
    private val context: Context,
) : RateUsHandler {

    private val sharedPref: SharedPreferences = context.getSharedPreferences("rateUs", Context.MODE_PRIVATE)
    private val counterKey = "counter"
    private val dialogShowedKey = "dialogShowed"
    private val showDialogRequestCountKey = "showDialogRequestCount"

    private val appLaunchCounter: Int get() = sharedPref.getInt(counterKey, 0)
    private var rateUsAlreadySubmitted: Boolean
        get() = sharedPref.getBoolean(dialogShowedKey, false)
        set(newValue) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPref.edit().putBoolean(dialogShowedKey, newValue).apply()
        }
    private var showDialogRequestCount: Int
        get() = sharedPref.getInt(showDialogRequestCountKey, 0)
        set(newValue) {
            sharedPref.edit().putInt(showDialogRequestCountKey, newValue).apply()
        }
    /**
     * Unlike the other state, this flag lives only in memory and resets to false whenever a new
     * instance is created.
     */
    override var playStatusIsOk: Boolean = false
        set(newValue) {
            Log.d(TAG, " set playStatusIsOk: $newValue")
            field = newValue
        }

    override fun showDialog(isBackPress: Boolean): Boolean {
        // isBackPress does not affect the result; it is only logged.
        val result =
            (showDialogRequestCount == 0 && rateUsAlreadySubmitted.not())
        Log.d(TAG, "showDialog: $result || $showDialogRequestCount || $rateUsAlreadySubmitted || $isBackPress")
        return result
    }

    override fun showDialogFlow(isBackPress: Boolean): Flow<Boolean> {
        throw UnsupportedOperationException("Not implemented")
    }

    private fun sessionCount(): Boolean {
        Log.d(TAG, "sessionCount: $appLaunchCounter")
        // Returns true on launches 1, 3, 6 and 12, then on every multiple of 6 from 18 on (18, 24,
        // 30…).
        return when {
            appLaunchCounter == 1 -> true
            appLaunchCounter == 3 -> true
            appLaunchCounter == 6 -> true
            appLaunchCounter == 12 -> true
            appLaunchCounter >= 13 && appLaunchCounter % 6 == 0 -> true
            else -> false
        }
    }

    override fun increaseShowDialogRequestCount() {
        showDialogRequestCount += 1
    }

    override fun initCounter() {
        showDialogRequestCount = 0
        // The counter is read and written again, so two launches counted at the same moment could
        // both read the same value.
        val count = sharedPref.getInt(counterKey, 0)
        sharedPref.edit().putInt(counterKey, count + 1).apply()
    }

    override fun rateIsSubmitted() {
        rateUsAlreadySubmitted = true
    }

    companion object {
        const val TAG = "RateUsHandlerTAG"
    }
}
