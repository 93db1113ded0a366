/*
 * Reads one boolean flag from Firebase Remote Config when Koin starts and publishes it through a
 * static property that any code can read. Until the fetch completes successfully, or if it fails,
 * the flag keeps its default of false.
 */
package com.main.iptv.base

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.koin.core.annotation.Single

@Single(createdAtStart = true)
class RemoteConfig {
    private val remoteConfig = Firebase.remoteConfig
    private val configSettings = remoteConfigSettings {
        // A fetch within an hour of the last successful one reuses cached values instead of
        // contacting the server.
        minimumFetchIntervalInSeconds = 3600
    }

    init {
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    isAllOnboardingSlides =
                        remoteConfig.getBoolean(KEY_IS_ALL_ONBOARDING_SLIDES)
                }
            }
    }

    companion object {
        var isAllOnboardingSlides: Boolean = false
            private set

        private const val KEY_IS_ALL_ONBOARDING_SLIDES = "is_all_onboarding_slides"
    }

}
