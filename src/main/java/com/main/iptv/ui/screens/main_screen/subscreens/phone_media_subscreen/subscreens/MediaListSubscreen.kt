/*
 * Shows one folder's media as a screen with a toolbar that pops the back stack, a search field,
 * and a list below them. The search text is read from the view model's state flow and written back
 * through its change handler, and the list reads a flow the view model builds from the folder
 * name.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import com.main.iptv.base.R
import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.ui.screens.main_screen.common_elements.MainScreenToolBar
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.PhoneMediaViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.LocalPhoneMediaViewModel
import com.main.iptv.ui.share_ui.local_media.LocalMediaList

@Composable
fun MediaListSubscreen(
    folderName: String,
    model: PhoneMediaViewModel = LocalPhoneMediaViewModel.current,
    navHostController: NavHostController
) {
    // The field shows only what this flow emits, so typed text appears once onSearchTextChange has
    // updated the view model's state.
    val searchText by model.searchStateFlow.collectAsState()
    // Without remember, every recomposition, including one per search keystroke, would call
    // getDataFlow again and give the list a new flow.
    val flow = remember { model.getDataFlow(folderName) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        MainScreenToolBar(
            stringResource(R.string.video_player),
            functionOnClick = {
                navHostController.popBackStack()
            }
        )

        DpPadding(7)

        DpPaddingH(10) {
            SearchView(
                text = searchText,
                textChange = {
                    model.onSearchTextChange(it)
                }
            )
        }

        DpPadding(3)

        // Weight 1 gives the list all the height left after the toolbar, paddings and search
        // field.
        LocalMediaList(
            Modifier.weight(1f),
            dataFlow = flow
        )
    }
}
