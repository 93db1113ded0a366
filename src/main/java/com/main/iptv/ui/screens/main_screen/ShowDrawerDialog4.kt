package com.main.iptv.ui.screens.main_screen

import androidx.compose.runtime.Composable
import com.main.iptv.base.navigation.utils.AppNavigation

 /**
  * Same delegation as showDrawerDialog3; suspends until showAndroidDialog returns.
  */
 suspend fun showDrawerDialog4(navigation: AppNavigation, dialog: @Composable () -> Unit) {
    navigation.showAndroidDialog(dialog)
}
