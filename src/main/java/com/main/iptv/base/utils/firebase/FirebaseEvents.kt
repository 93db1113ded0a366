/*
 * Logs any String as a Firebase Analytics event name with no parameters; the Analytics instance is
 * fetched on first use and then reused.
 */
package com.main.iptv.base.utils.firebase

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

private const val FIREBASE_EVENT_TAG = "FIREBASE_EVENT"

private val firebaseAnalytics by lazy {
    Firebase.analytics
}

fun String.firebaseEvent() {
    firebaseAnalytics.logEvent(this,null)
}
