/*
 * Holds resource ids for one paywall item: an icon drawable, a title and a subtitle.
 */
package com.main.iptv.ui.screens.paywall_screen.unified.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FeatureDescription(
    @param:DrawableRes val icon: Int,
    @param:StringRes val title: Int,
    @param:StringRes val subtitle: Int
)
