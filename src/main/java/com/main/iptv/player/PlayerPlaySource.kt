/*
 * Holds the source to play in one process-wide slot, filled just before navigating to the player
 * screen.
 */
package com.main.iptv.player

import com.main.iptv.base.navigation.utils.AppNavigation

object PlayerPlaySource {

    private var currentPlaySource: PlaySourceData? = null

    fun playPlayChannels(nav: AppNavigation, playType: PlaySourceData) {
        currentPlaySource = playType
        nav.navHost.navigate("PLAYER_SCREEN")
    }

    /**
     * Returns null until playPlayChannels has run at least once.
     */
    fun getSource(): PlaySourceData? = currentPlaySource

}
