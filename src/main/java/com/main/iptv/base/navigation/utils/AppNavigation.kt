/*
 * Declares the navigation and overlay contract that screens use: navigation and back handling, app
 * exit, and show/close pairs for a long-press item overlay, a bottom sheet and two dialog kinds.
 * All of these are drawn by one Content composable that wraps the screen.
 */
package com.main.iptv.base.navigation.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.main.iptv.base.navigation.utils.entities.LongPressData
import kotlinx.coroutines.flow.StateFlow

interface AppNavigation {

    /**
     * Must run before navHost or any navigation call, because the implementation stores both
     * values here.
     */
    fun initializeController(
        activity: AppCompatActivity,
        navHostController: NavHostController
    )

    val navHost: NavHostController

    val longPresState: StateFlow<Boolean>

    @Composable
    fun Content(ScreenContent: @Composable () -> Unit)

    fun backPress()

    fun navigateUp()

    fun closeApp()

    fun showLongPressItem(
        top: LongPressData,
        endAction: () -> Unit,
        itemBottomMenu: @Composable () -> Unit,
        content: @Composable () -> Unit
    )

    fun closeLongPressItem()

    fun showBottomSheet(content: @Composable () -> Unit)

    fun closeBottomSheet()

    fun showBottomIosDialog(content: @Composable () -> Unit)

    suspend fun showAndroidDialog(content: @Composable () -> Unit)

    fun closeBottomIosDialog()

    fun closeAndroidDialog()
}
