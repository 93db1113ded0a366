/*
 * Shows a banner ad inside a FrameLayout inflated from a layout, and only while the
 * premium-not-purchased store property is true. The property's state flow is remembered and
 * collected as Compose state. When it is true, an AndroidView inflates the container and passes it
 * with the activity and id to Supremo.showBanner. The bottom variant wraps this with system-bar
 * bottom padding.
 */
package com.main.iptv.base.supremo

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.R
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.findActivity

@Composable
fun BannerView(modifier: Modifier = Modifier, bannerId: String = SupremoKey.BANNER.id) {
    val ctx = LocalContext.current
    val activity = ctx.findActivity()

    // remember keeps one flow across recompositions, so collectAsState does not resubscribe each
    // time.
    val premiumNotPurchased = remember {
        AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).stateFlow
    }

    // Starts at false, so no banner is composed until the flow reports true.
    val isPremiumNotPurchased by premiumNotPurchased.collectAsState(false)

    // The banner is only shown while premium has not been purchased
    if (isPremiumNotPurchased) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            AndroidView(
                factory = { context ->
                    val view = LayoutInflater.from(context).inflate(R.layout.banner, null)
                    val container = view as FrameLayout
                    Supremo.showBanner(activity, container, bannerId)
                    container
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
fun ShowBottomBannerWithSystemNavPadding(modifier: Modifier = Modifier, bannerId: String = SupremoKey.BANNER.id) {
    BannerView(
        modifier = modifier.padding(
            bottom = WindowInsets.systemBars
                .asPaddingValues()
                .calculateBottomPadding()
        ),
        bannerId
    )
}
