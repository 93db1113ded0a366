/*
 * Logs each event from the M3U download worker. On a successful download it opens the main screen
 * on the Channels tab. Every other event is ignored.
 */
package com.main.iptv.ui.screens

import android.util.Log
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigateToMain
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.utils.workers.DownloadM3uWorker
import kotlinx.coroutines.flow.FlowCollector

internal object WorkerEventCollector : FlowCollector<DownloadM3uWorker.WorkerEventData>{
    override suspend fun emit(value: DownloadM3uWorker.WorkerEventData) {
        Log.d("TutorialScreenContent", "TutorialScreenContent: $value")
        // Only Success navigates. Any other event kind reaches the empty branch, so the current
        // screen stays.
        when (value) {
            is DownloadM3uWorker.WorkerEventData.Success-> {
                NavNames.MAIN_SCREEN.navigateToMain(
                    bottomNavItem = BottomNavItem.Channels,
                    withBackPress = true
                )
            }
            else -> {}
        }
    }
}
