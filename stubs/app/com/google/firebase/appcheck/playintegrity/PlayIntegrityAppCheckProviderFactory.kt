// Stand-in for App Check's Play Integrity provider (see ../FirebaseAppCheck.kt).
package com.google.firebase.appcheck.playintegrity

import com.google.firebase.appcheck.AppCheckProviderFactory

class PlayIntegrityAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        @JvmStatic
        fun getInstance(): PlayIntegrityAppCheckProviderFactory = PlayIntegrityAppCheckProviderFactory()
    }
}
