package com.main.iptv.ui.screens

import androidx.compose.runtime.Composable
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigateToMain
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.ui.dialogs.add_a_link_dialog.AddALinkDialog

@Composable
fun TutorialAddALinkDialog5() {
    AddALinkDialog(
        true
    ) {
        // The callback leads to MAIN_SCREEN with BottomNavItem.Channels, keeping the back stack.
        NavNames.MAIN_SCREEN.navigateToMain(BottomNavItem.Channels)
    }
}
