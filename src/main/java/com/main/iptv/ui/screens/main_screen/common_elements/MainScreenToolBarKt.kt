/*
 * Draws the main-screen toolbar, whose left icon switches role. With no click handler it shows a
 * burger menu that asks the view model to open the drawer; otherwise it shows a back chevron that
 * runs the handler. The right info icon always navigates to the instruction screen.
 */
package com.main.iptv.ui.screens.main_screen.common_elements

import androidx.compose.runtime.Composable
import com.main.iptv.base.R
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.ui.screens.main_screen.MainScreenViewModel
import com.main.iptv.ui.screens.main_screen.LocalMainViewModel
import com.main.iptv.ui.share_ui.Toolbar

/**
 * The view model defaults to the composition local, so callers inside the main screen need not
 * pass one.
 */
@Composable
fun MainScreenToolBar(
    title: String,
    mainScreenViewModel: MainScreenViewModel = LocalMainViewModel.current,
    functionOnClick: (() -> Unit)? = null,
) {
    Toolbar(
        title,
        if (functionOnClick == null) R.drawable.ic_burger_menu else R.drawable.ic_chevron_left,
        {
            if (functionOnClick == null) {
                mainScreenViewModel.openDrawable("from toolbar")
            } else {
                functionOnClick()
            }
        },
        R.drawable.ic_info,
        {
            NavNames.INSTRUCTION_SCREEN.navigate()
        }
    )
}
