// Stand-in for App Check's debug provider (see ../FirebaseAppCheck.kt).
package com.google.firebase.appcheck.debug

import com.google.firebase.appcheck.AppCheckProviderFactory

class DebugAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        @JvmStatic
        fun getInstance(): DebugAppCheckProviderFactory = DebugAppCheckProviderFactory()
    }
}
