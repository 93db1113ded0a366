/*
 * Defines what the burger menu lists: a premium card and a fixed set of menu cards, each pairing
 * an ID with a drawable and a string resource. getBurgerMenuItems builds the list to display. It
 * puts the premium card first only for users who are not premium, then adds the cards in the order
 * getMenuCard returns them.
 */
package com.main.iptv.ui.share_ui.burgermenu

import com.main.iptv.base.R
import com.main.iptv.base.utils.AndroidResources

sealed class BurgerMenuItem {

    /**
     * icon and title are resource ids that BurgerMenuCard resolves when it draws the card.
     */
    data class MenuCard(
        val id: ID,
        val icon: Int,
        val title: Int,
    ) : BurgerMenuItem() {
        /**
         * A click reports the ID, not the list position, so reordering getMenuCard does not change
         * what BurgerMenuCard passes to onClick.
         */
        enum class ID { HOME, INFO, SPORT_EVENTS, PLAYLISTS, FAVORITES, RATE_US, CONTACT_US, RESTORE_PURCHASES, SHARE, PRIVACY_POLICY, MOVIE_RATING }

        companion object {
            /**
             * Each call returns a new list, and its order is the display order. That order differs
             * from the enum: MOVIE_RATING is third here but last in ID.
             */
            internal fun getMenuCard(): List<MenuCard> {
                return listOf(
                    MenuCard(
                        id = ID.HOME,
                        icon = R.drawable.ic_home,
                        title = R.string.home
                    ),
                    MenuCard(id = ID.INFO, icon = R.drawable.ic_info, title = R.string.how_to_watch_tv),
                    MenuCard(id = ID.MOVIE_RATING, icon = R.drawable.ic_flim_slate, title = AndroidResources.getRes("movie_ratings")),
                    MenuCard(
                        id = ID.SPORT_EVENTS,
                        icon = R.drawable.ic_sport_events,
                        title = com.main.iptv.sport_events.R.string.sport_events
                    ),
                    MenuCard(
                        id = ID.PLAYLISTS,
                        icon = R.drawable.ic_playlists,
                        title = R.string.add_playlist
                    ),
                    MenuCard(
                        id = ID.FAVORITES,
                        icon = R.drawable.ic_fav_off,
                        title = R.string.favorites
                    ),
                    MenuCard(id = ID.RATE_US, icon = R.drawable.ic_star, title = R.string.rate_us),
                    MenuCard(
                        id = ID.CONTACT_US,
                        icon = R.drawable.ic_contact_us,
                        title = R.string.contact_us
                    ),
                    MenuCard(
                        id = ID.RESTORE_PURCHASES,
                        icon = R.drawable.ic_trolley,
                        title = R.string.restore_purcahse
                    ),
                    MenuCard(id = ID.SHARE, icon = R.drawable.ic_share, title = R.string.share_app),
                    MenuCard(
                        id = ID.PRIVACY_POLICY,
                        icon = R.drawable.ic_shield,
                        title = R.string.privacy_policy
                    )
                )
            }
        }
    }

    data object PremiumCard : BurgerMenuItem()

    companion object {
        /**
         * For example, false gives 12 items (PremiumCard, then the 11 menu cards), while true
         * gives only the 11 menu cards.
         */
        fun getBurgerMenuItems(isPremiumUser: Boolean): List<BurgerMenuItem> {
            return buildList {
                if(!isPremiumUser) {
                    add(PremiumCard)
                }
                addAll(MenuCard.getMenuCard())
            }
        }
    }
}
