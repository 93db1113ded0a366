/*
 * Lists the app's screen destinations; the navigate helpers use each constant's name as the first
 * route segment and add any arguments after slashes.
 */
package com.main.iptv.base.navigation

enum class NavNames {
    SPLASH,
    PRE_SCREEN,
    MAIN_SCREEN,
    PLAYER_SCREEN,
    ONBOARDING_SCREEN,
    INSTRUCTION_SCREEN,
    PAYWALL_SCREEN,
    PAYWALL_ONBOARDING_SCREEN,
    PAYWALL_UNIFIED,
    CONTACT_US_SCREEN,
    WEB_OBSERVER_SCREEN,
    SPORT_SCREEN,
    SPORT_LEAGUE_SCREEN,
    SPORT_EVENT_SCREEN,
    MOVIE_SCREEN,
    MOVIE_DETAILS_SCREEN,
    TUTORIAL_SCREEN,
    POST_SCREEN_SUCCESS,
}
