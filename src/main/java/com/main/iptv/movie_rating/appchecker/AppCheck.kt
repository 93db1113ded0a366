package com.main.iptv.movie_rating.appchecker

import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

/** Installs the App Check provider: the debug one for debug builds, Play Integrity otherwise. */
object AppCheck {
    fun init(debug: Boolean) {
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
            if (debug) DebugAppCheckProviderFactory.getInstance() else PlayIntegrityAppCheckProviderFactory.getInstance()
        )
    }
}
