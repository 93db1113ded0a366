/*
 * Data class pairing integer icon and title values with a sport id.
 */
package com.main.iptv.sport_events.domain.entities.ui

data class SportUI(
    val icon : Int,
    val title : Int,
    val sportId : Int
) {
}
