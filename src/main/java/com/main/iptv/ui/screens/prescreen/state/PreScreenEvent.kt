/*
 * Closed set of pre-screen actions; the three objects carry no data.
 */
package com.main.iptv.ui.screens.prescreen.state

import com.main.iptv.ui.screens.prescreen.PreScreenMenuItem
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem

sealed class PreScreenEvent {
    object OpenPremium: PreScreenEvent()
    object OpenInfo: PreScreenEvent()
    object ChangeDrawerState: PreScreenEvent()

    /**
     * Click events carry only the clicked card's ID, and equal IDs make equal events.
     */
    data class ScreenMenuItemClicked(
        val id: PreScreenMenuItem.PreScreenMenuCard.ID,
    ): PreScreenEvent()

    data class BurgerMenuItemClicked(
        val id: BurgerMenuItem.MenuCard.ID,
    ): PreScreenEvent()
}
