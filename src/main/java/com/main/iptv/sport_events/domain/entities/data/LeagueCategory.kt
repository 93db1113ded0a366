/*
 * Pairs a league category id with its title, with no Gson annotations.
 */
package com.main.iptv.sport_events.domain.entities.data

data class LeagueCategory(
    val id: Int,
    val title: String,
)
