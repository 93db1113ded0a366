/*
 * Shows a cast button inside a padded 40 dp box by inflating a layout and handing its
 * MediaRouteButton, with the host activity, to ChromecastService. While the PremiumNotPurchased
 * store property is true, a blank box covers the button, and a tap on it opens the unified paywall
 * instead.
 */
package com.main.iptv.player.ui.share_ui_elements

import android.view.LayoutInflater
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.player.R
import com.main.iptv.player.chrome_cast.ChromecastService
import org.koin.compose.koinInject

@Composable
fun ChromeCastButton(
    modifier: Modifier = Modifier,
    service: ChromecastService = koinInject(),
) {
    val context = LocalContext.current
    val activity = context.findActivity()

    // The property's flow is remembered so each recomposition collects the same flow. Its initial
    // false means the covering box is absent until true is emitted.
    val isPremiumNotPurchased = remember { AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).stateFlow }.collectAsState(false)

    Box(modifier = Modifier.size(40.dp).padding(6.dp)) {
        // The factory runs when the view is created, which is where initCastButton is called.
        // Because update is empty, recomposition never touches the view again. The caller's
        // modifier applies to this view, not to the outer box.
        AndroidView(
            modifier = modifier,
            factory = { context ->
                LayoutInflater.from(context).inflate(R.layout.chromecast_button, null, false).apply {
                    service.initCastButton(activity, findViewById<MediaRouteButton>(R.id.mediaRouteButton))
                }
            },
            update = {},
        )

        // This box is declared after the AndroidView, so it is drawn on top and fills the padded
        // area, taking the taps. A debounceTime of 600 ms is passed to viewClick.
        if (isPremiumNotPurchased.value) Box(modifier = Modifier.fillMaxSize().viewClick(debounceTime = 600L) { NavNames.PAYWALL_UNIFIED.navigate() })
    }
}
