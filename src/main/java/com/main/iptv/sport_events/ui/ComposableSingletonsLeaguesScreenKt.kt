/*
 * Holds two reusable item bodies for a lazy list: one calls DpPadding(8) for spacing, the other
 * shows a native ad.
 */
package com.main.iptv.sport_events.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.supremo.NativeAdView

internal val lambda_1: @Composable LazyItemScope.() -> Unit = { DpPadding(8) }

/**
 * The ad fills the row width at a fixed 270 dp height, inset 18 dp on each side and 8 dp above and
 * below.
 */
internal val lambda_2: @Composable LazyItemScope.() -> Unit = { NativeAdView(modifier = Modifier.fillMaxWidth().height(270.dp).padding(horizontal = 18.dp, vertical = 8.dp)) }
