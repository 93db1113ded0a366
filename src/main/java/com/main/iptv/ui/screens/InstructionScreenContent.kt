/*
 * Delegates entirely to InstructionsScreen, adding no parameters or state.
 */
package com.main.iptv.ui.screens

import androidx.compose.runtime.Composable

@Composable
fun InstructionScreenContent() {
    InstructionsScreen()
}
