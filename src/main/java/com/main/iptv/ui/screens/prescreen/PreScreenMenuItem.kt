/*
 * Defines the pre-screen menu entries: a fixed set of cards, each pairing an ID with a drawable
 * and a string resource, plus an ad placeholder. getBurgerMenuItems copies the cards into a new
 * list and, for non-premium users, inserts the placeholder among them. The display order therefore
 * comes from menuCard, not from the ID enum.
 */
package com.main.iptv.ui.screens.prescreen

import com.main.iptv.base.R
import com.main.iptv.base.utils.AndroidResources

sealed class PreScreenMenuItem {
    data class PreScreenMenuCard(
        val id: ID,
        val icon: Int,
        val title: Int,
    ) : PreScreenMenuItem() {
        companion object {
            /**
             * This uses a getter, so each read builds a fresh list and calls
             * AndroidResources.getRes again. The listed order is the order the cards appear in.
             */
            internal val menuCard: List<PreScreenMenuCard>
                get() = listOf(
                    PreScreenMenuCard(
                        id = PreScreenMenuCard.ID.MOVIE_RATING,
                        icon = R.drawable.ic_flim_slate,
                        title = AndroidResources.getRes("movie_ratings"),
                    ),
                    PreScreenMenuCard(
                        id = PreScreenMenuCard.ID.PLAYLIST,
                        icon = R.drawable.ic_playlists,
                        title = R.string.playlist,
                    ),
                    PreScreenMenuCard(
                        id = PreScreenMenuCard.ID.SPORT_EVENTS,
                        icon = R.drawable.ic_sport_events,
                        title = R.string._sport_events,
                    ),
                    PreScreenMenuCard(
                        id = PreScreenMenuCard.ID.VIDEO_PLAYER,
                        icon = R.drawable.ic_video_player,
                        title = R.string.video_player,
                    ),
                    PreScreenMenuCard(
                        id = PreScreenMenuCard.ID.CHANNELS,
                        icon = R.drawable.ic_channels,
                        title = R.string.channels,
                    ),
                    PreScreenMenuCard(
                        id = PreScreenMenuCard.ID.FAVORITES,
                        icon = R.drawable.ic_fav_off,
                        title = R.string.favorites,
                    )
                )
        }

        /**
         * The declaration order here differs from menuCard, so ordinals do not match card
         * positions.
         */
        enum class ID {
            SPORT_EVENTS,
            PLAYLIST,
            CHANNELS,
            VIDEO_PLAYER,
            FAVORITES,
            MOVIE_RATING
        }
    }

    data object NativeAd : PreScreenMenuItem()

    companion object {
        fun getBurgerMenuItems(isPremiumUser: Boolean): List<PreScreenMenuItem> = buildList {
            // For a non-premium user the result is MOVIE_RATING, PLAYLIST, SPORT_EVENTS, NativeAd,
            // VIDEO_PLAYER, CHANNELS, FAVORITES, seven entries. add(3, …) needs at least three
            // cards in the list, otherwise it throws IndexOutOfBoundsException.
            addAll(PreScreenMenuCard.menuCard)
            // Non-premium users get an ad slot after the third card
            if (!isPremiumUser) add(3, NativeAd)
        }
    }
}
