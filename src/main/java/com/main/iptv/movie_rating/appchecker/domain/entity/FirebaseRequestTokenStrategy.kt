/*
 * Chooses the kind of token request: basic with a refresh flag, or limited.
 */
package com.main.iptv.movie_rating.appchecker.domain.entity

sealed class FirebaseRequestTokenStrategy {
    class Basic(
        val refresh: Boolean
    ) : FirebaseRequestTokenStrategy()

    object Limited : FirebaseRequestTokenStrategy()
}
