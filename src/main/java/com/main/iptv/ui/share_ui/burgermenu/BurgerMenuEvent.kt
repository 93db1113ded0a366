/*
 * Events a burger menu raises: opening premium, or tapping a card by ID.
 */
package com.main.iptv.ui.share_ui.burgermenu

sealed class BurgerMenuEvent {
    data object OpenPremium : BurgerMenuEvent()
    data class ItemClicked(
        val id: BurgerMenuItem.MenuCard.ID
    ) : BurgerMenuEvent()
}
