package com.main.iptv.ui.screens

import com.main.iptv.base.navigation.utils.AppNavigation
import kotlinx.coroutines.delay

suspend fun longVersionFirstDialog(nav : AppNavigation) {

    // Waits 200 ms, then clears showDialog before the first add-a-link dialog is shown.
    delay(200)

    showDialog = false

    nav.showAndroidDialog { TutorialAddALinkDialog2() }

}
