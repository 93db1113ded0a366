/*
 * Fills the modal drawer sheet with the current burger menu items and hands each clicked item to
 * drawerEventHandler, with the activity, navigation, view model and billing wrapper it may use.
 * The items are read from Compose state, so lists written there recompose the sheet.
 */
package com.main.iptv.ui.screens.main_screen

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.ui.screens.prescreen.DrawerContent
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Content of the modal drawer sheet: closes the drawer and dispatches the clicked item.
@Composable
internal fun ColumnScope.DrawerSheetContent(
    drawerItemsState: MutableState<List<BurgerMenuItem>>,
    scope: CoroutineScope,
    activity: AppCompatActivity,
    navigation: AppNavigation,
    viewModel: MainScreenViewModel,
    billingHelperWrapper: BillingHelperWrapper,
    drawerState: DrawerState,
) {
    // The close is launched, not awaited, so the handler runs at once while the drawer animates
    // shut. The same scope goes to the handler for any work it starts.
    DrawerContent(
        items = drawerItemsState.value,
        onEvent = {
            scope.launch { drawerState.close() }
            drawerEventHandler(
                it,
                activity,
                scope,
                navigation,
                mainViewModel = viewModel,
                billingHelperWrapper = billingHelperWrapper
            )
        }
    )
}
