/*
 * Shows the add-playlist dialog through app navigation, passing it the given tag.
 */
package com.main.iptv.ui.screens.main_screen

import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.ui.dialogs.AddNewPlayListDialog
import com.main.iptv.ui.dialogs.AddNewPlayListDialogTag

internal suspend fun showNewPlaylistDialog(
    navigation: AppNavigation,
    addNewPlayListDialogTag: AddNewPlayListDialogTag?
) {
    navigation.showAndroidDialog {
        // The tag must be non-null. It is force-unwrapped when the dialog composes, so a null
        // throws there.
        AddNewPlayListDialog(addNewPlayListDialogTag!!)
    }
}
