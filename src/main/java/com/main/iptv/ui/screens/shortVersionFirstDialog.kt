package com.main.iptv.ui.screens

import com.main.iptv.base.navigation.utils.AppNavigation
import kotlinx.coroutines.delay

/**
 * Same steps as longVersionFirstDialog, but shows dialog3.
 */
suspend fun shortVersionFirstDialog(nav : AppNavigation) {

    delay(200)

    showDialog = false

    nav.showAndroidDialog(content = dialog3)

}
