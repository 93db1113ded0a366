/*
 * Rebuilds the burger menu items each time a boolean flow emits, and stores them in Compose state
 * so the drawer recomposes.
 */
package com.main.iptv.ui.screens.main_screen

import androidx.compose.runtime.MutableState
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem
import kotlinx.coroutines.flow.FlowCollector

private class DrawerItemsCollector(private val drawerItemsState: MutableState<List<BurgerMenuItem>>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The flag is inverted first, so true builds getBurgerMenuItems(false).
        drawerItemsState.value = BurgerMenuItem.getBurgerMenuItems(!value)
    }

}
