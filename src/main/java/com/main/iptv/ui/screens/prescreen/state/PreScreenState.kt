/*
 * Immutable snapshot of both menu lists, each empty by default until a state with items replaces
 * it.
 */
package com.main.iptv.ui.screens.prescreen.state

import com.main.iptv.ui.screens.prescreen.PreScreenMenuItem
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem

data class PreScreenState(
    val burgerMenuItems: List<BurgerMenuItem> = emptyList(),
    val preScreenMenuItems: List<PreScreenMenuItem> = emptyList(),
)
