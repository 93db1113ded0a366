/*
 * Navigates to the player screen after handing the chosen source to PlayerPlaySource.
 */
package com.main.iptv.player

import com.main.iptv.base.navigation.utils.AppNavigation

fun AppNavigation.navigateToPlayer(playType: PlaySourceData) {
    return PlayerPlaySource.playPlayChannels(this, playType)
}
