/*
 * Renders AddALinkDialog with true as its first argument and sends its trailing callback to the
 * main screen.
 */
package com.main.iptv.ui.screens

import androidx.compose.runtime.Composable
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigateToMain
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.ui.dialogs.add_a_link_dialog.AddALinkDialog

@Composable
fun TutorialAddALinkDialog4() {
    AddALinkDialog(
        true
    ) {
        // The main screen opens on the Channels bottom-navigation item whenever the dialog calls
        // back.
        NavNames.MAIN_SCREEN.navigateToMain(BottomNavItem.Channels)
    }
}
