/*
 * Lists the channel filter choices, each with a string resource ID for its title.
 */
package com.main.iptv.ui.screens.main_screen

import androidx.annotation.StringRes
import com.main.iptv.base.R

enum class FilteredChannels(@StringRes val title: Int) {
    All(R.string.all),
    Recent(R.string.recent),
    Favorites(R.string.favorites)
}
