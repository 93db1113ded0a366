/*
 * Holds one player's display fields in a lineup; only index is required.
 */
package com.main.iptv.sport_events.domain.entities.data.event

data class PlayerDataAdapter(
    val index:Int,
    val number:Int?,
    val positions:String?,
    val rate:Int?,
    val name:String?
)
