package com.main.iptv.ui.screens

import com.main.iptv.base.navigation.utils.AppNavigation

/**
 * Shows the second add-a-link dialog at once, with no delay and without clearing showDialog.
 */
suspend fun longVersionSecondDialog(nav : AppNavigation) {
    nav.showAndroidDialog { TutorialAddALinkDialog3() }

}
