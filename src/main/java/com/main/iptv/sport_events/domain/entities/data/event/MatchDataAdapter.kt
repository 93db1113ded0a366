/*
 * Provides two tabs per match, each named after the team at that position, or left blank when no
 * team is there.
 */
package com.main.iptv.sport_events.domain.entities.data.event

data class MatchDataAdapter(
    val teams : ArrayList<TeamDataAdapter>
){
    val itemCount = 2
    fun getTabName(position:Int):String{
        return teams.getOrNull(position)?.name ?: ""
    }
}
