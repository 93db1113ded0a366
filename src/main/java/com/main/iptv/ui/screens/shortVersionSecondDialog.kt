package com.main.iptv.ui.screens

import com.main.iptv.base.navigation.utils.AppNavigation

/**
 * Shows dialog4 at once, leaving showDialog unchanged.
 */
suspend fun shortVersionSecondDialog(nav : AppNavigation) {
    nav.showAndroidDialog(content = dialog4)

}
