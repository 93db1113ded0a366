/*
 * Defines the fixed set of onboarding slides as a sealed class of data objects. Each slide pairs
 * title, subtitle and image resources with two event names, one for opening the slide and one for
 * the system back button. The companion's slides list gives all three in order.
 */
package com.main.iptv.ui.screens.onboarding

import com.main.iptv.base.R

sealed class OnboardingSlide(
    val title: Int,
    val description: Int,
    val image: Int,
    val screenEvent: String,
    val backPressedEvent: String
) {

    data object SportEvents : OnboardingSlide(
        title = R.string.onboarding_text1,
        description = R.string.onboarding_text1_subtitle,
        image = com.main.iptv.R.drawable.img_onboarding_1,
        screenEvent = "onboarding1_opened",
        backPressedEvent = "onboarding1_system_back_button"
    )

    data object CastToTv : OnboardingSlide(
        title = R.string.onboarding_text2,
        description = R.string.onboarding_text2_subtitle,
        image = com.main.iptv.R.drawable.img_onboarding_2,
        screenEvent = "onboarding2_opened",
        backPressedEvent = "onboarding2_system_back_button"
    )

    data object PictureInPicture : OnboardingSlide(
        title = R.string.onboarding_text3,
        description = R.string.onboarding_text3_subtitle,
        image = com.main.iptv.R.drawable.img_onboarding_3,
        screenEvent = "onboarding3_opened",
        backPressedEvent = "onboarding3_system_back_button"
    )

    companion object {
        /**
         * A getter, so each read builds a new list, always ordered SportEvents, CastToTv,
         * PictureInPicture.
         */
        val slides: List<OnboardingSlide>
            get() = listOf(
                SportEvents,
                CastToTv,
                PictureInPicture
            )
    }
}
