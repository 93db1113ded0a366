/*
 * Shows a native ad inside a rounded, themed box, but only while the PremiumNotPurchased store
 * property is true. The ad unit view is inflated once, given its key, and then handed to
 * AndroidView. Because the view's own visibility is not Compose state, a coroutine polls it every
 * 250 ms and mirrors it into state that drives an animated expand or collapse. On ON_DESTROY the
 * ad view's children are removed.
 */
package com.main.iptv.base.supremo

import android.view.LayoutInflater
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnitView
import com.main.iptv.base.R
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.OnLifecycleEvent
import com.main.iptv.base.theme.ThemeValues
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map

@Composable
fun NativeAdView(
    modifier : Modifier = Modifier,
    adKey: String = SupremoKey.NATIVE.id
) {
    val context = LocalContext.current
    // collectAsState starts at false, so nothing renders until the flow delivers a true value.
    val premiumNotPurchased = remember {
        AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).stateFlow.map { it }
    }.collectAsState(initial = false).value

    // Returning here skips every remember below. When the flag turns false, the inflated view and
    // the visibility state leave composition, and a later true value inflates a fresh view.
    if (!premiumNotPurchased) return

    val adView = remember {
        // The null root means the layout's own root view is returned, and the cast throws if that
        // root is not a NativeAdUnitView.
        LayoutInflater.from(context).inflate(R.layout.native_ad, null).run {
            this as NativeAdUnitView
        }.apply {
            setKey(adKey)
        }
    }
    OnLifecycleEvent() { _, event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                adView.removeAllViews()
            }
            else -> {}
        }
    }
    // tracks whether the ad view is currently visible
    val showNativeHolder = remember {
        // Starting at true keeps the holder expanded until the first poll, about 250 ms later,
        // reports the real visibility.
        mutableStateOf(true)
    }
    // The constant key runs this loop once for as long as the composable stays composed, and
    // leaving composition cancels it.
    LaunchedEffect(null) {
        delay(250)
        while (true) {
            // Any state other than VISIBLE, such as GONE or INVISIBLE, counts as hidden, so the
            // next poll collapses the holder.
            val visibility = adView.visibility == View.VISIBLE
            if (showNativeHolder.value != visibility) {
                showNativeHolder.value = visibility
            }
            delay(250)
        }
    }
    AnimatedVisibility(
        visible = showNativeHolder.value,
        enter = expandVertically(animationSpec = tween(120), expandFrom = Alignment.Top) + fadeIn(animationSpec = tween(120), initialAlpha = 0.3f),
        exit = shrinkVertically(animationSpec = tween(120) ) + fadeOut(animationSpec = tween(100)),
        modifier = modifier
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .fillMaxSize()
                .background(ThemeValues.colors.onBackgroundColor, RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The factory returns the remembered instance, so the same ad view is reused rather
            // than recreated.
            AndroidView(
                factory = {
                    adView
                },
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
            )
        }
    }
}
