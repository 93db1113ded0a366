package com.main.iptv.ui.screens.prescreen

import androidx.compose.runtime.Composable
import com.main.iptv.ui.dialogs.RateUsDialog

/** The rate prompt that PreScreen shows when the user leaves the app. */
@Composable
fun removeQuest() {
    RateUsDialog()
}
