/*
 * Forwards a composable dialog to the navigation's showAndroidDialog, suspending as that call
 * does.
 */
package com.main.iptv.ui.screens.main_screen

import androidx.compose.runtime.Composable
import com.main.iptv.base.navigation.utils.AppNavigation

 suspend fun showDrawerDialog(navigation: AppNavigation, dialog: @Composable () -> Unit) {
    navigation.showAndroidDialog(dialog)
}
