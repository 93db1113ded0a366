/*
 * Chooses between the system file picker and the paywall, using the stored playlist count and the
 * premium-not-purchased flag.
 */
package com.main.iptv.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun longVersionPickPlaylist(repository : IptvChannelsRepository,
                            pickFileLauncher: ManagedActivityResultLauncher<String, Uri?> ,
                            nav: AppNavigation) {

    // The paywall needs a count of 2 or more, so a free user with exactly 1 playlist still gets
    // the picker.
    val numPlayList = repository.getPlayListsCount()

    // Free users with more than one playlist are sent to the paywall instead of the file picker
    if(numPlayList > 1 && AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).get()) {
        // Runs in a new main-thread coroutine, so this function returns without waiting. The
        // dialog closes, then the paywall opens 100 ms later.
        CoroutineScope(Dispatchers.Main).launch {
            nav.closeAndroidDialog()
            delay(100)
            NavNames.PAYWALL_UNIFIED.navigate()
        }
    }else {
        // Filters the picker to the M3U MIME type. The chosen Uri returns through the launcher's
        // callback.
        pickFileLauncher.launch("audio/x-mpegurl")
    }

}
