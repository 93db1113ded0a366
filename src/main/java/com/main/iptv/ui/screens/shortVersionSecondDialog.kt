package com.main.iptv.ui.screens

import com.main.iptv.base.navigation.utils.AppNavigation

/**
 * Shows the fourth add-a-link dialog at once, leaving showDialog unchanged.
 */
suspend fun shortVersionSecondDialog(nav : AppNavigation) {
    nav.showAndroidDialog { TutorialAddALinkDialog5() }

}
