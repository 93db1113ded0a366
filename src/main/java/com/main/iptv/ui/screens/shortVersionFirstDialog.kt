package com.main.iptv.ui.screens

import com.main.iptv.base.navigation.utils.AppNavigation
import kotlinx.coroutines.delay

/**
 * Same steps as longVersionFirstDialog, but shows the third add-a-link dialog.
 */
suspend fun shortVersionFirstDialog(nav : AppNavigation) {

    delay(200)

    showDialog = false

    nav.showAndroidDialog { TutorialAddALinkDialog4() }

}
