/*
 * Renders a lazily composed, vertically scrolling drawer list in which each BurgerMenuItem becomes
 * a card, and turns card clicks into BurgerMenuEvent values sent to the single onEvent callback.
 * With the default no-op callback, the cards still display but clicks do nothing.
 */
package com.main.iptv.ui.screens.prescreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuCard
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuEvent
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuPremiumCard

@Composable
fun DrawerContent(items: List<BurgerMenuItem>, onEvent: (BurgerMenuEvent) -> Unit = {}) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(ThemeValues.colors.onBackgroundColor),
        contentPadding = PaddingValues(all = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Each item is rendered by its variant. Menu cards are matched by type and carry their own
        // data. The premium entry is matched by equality, so it has no per-item data, and its
        // click always sends OpenPremium.
        items(items) { item ->
            when (item) {
                is BurgerMenuItem.MenuCard -> {
                    BurgerMenuCard(item) { onEvent(BurgerMenuEvent.ItemClicked(it)) }
                }

                BurgerMenuItem.PremiumCard -> {
                    BurgerMenuPremiumCard { onEvent(BurgerMenuEvent.OpenPremium) }
                }
            }
        }
    }
}
