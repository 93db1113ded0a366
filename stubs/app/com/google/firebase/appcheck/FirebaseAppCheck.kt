// Stand-in for Firebase App Check (not served here), a device attestation service: only the
// members the app calls. No attestation provider can run on this machine, so every token request
// fails, as App Check does on a device that can't attest; the app's interceptor then sends an
// empty X-Firebase-AppCheck header.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface AppCheckProviderFactory

abstract class AppCheckToken {
    abstract val token: String
}

class FirebaseAppCheck private constructor() {
    private var factory: AppCheckProviderFactory? = null

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        this.factory = factory
    }

    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckToken> = unavailable()

    fun getLimitedUseAppCheckToken(): Task<AppCheckToken> = unavailable()

    private fun unavailable(): Task<AppCheckToken> = Tasks.forException(
        IllegalStateException(if (factory == null) "no App Check provider installed" else "no attestation on this machine")
    )

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}
