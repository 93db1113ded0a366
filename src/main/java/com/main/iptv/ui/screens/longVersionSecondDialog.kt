package com.main.iptv.ui.screens

import com.main.iptv.base.navigation.utils.AppNavigation

/**
 * Shows dialog2 at once, with no delay and without clearing showDialog.
 */
suspend fun longVersionSecondDialog(nav : AppNavigation) {
    nav.showAndroidDialog(content = dialog2)

}
