/*
 * Opens the modal drawer on every emission, suspending until the open animation ends.
 */
package com.main.iptv.ui.screens.main_screen

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.flow.FlowCollector

private class DrawerOpenCollector(private val drawerState: DrawerState) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        drawerState.open()
    }

}
