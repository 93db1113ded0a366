/*
 * Represents one lineup row holding exactly one of a header id, a manager or a player, depending
 * on which public constructor built it.
 */
package com.main.iptv.sport_events.domain.entities.data.event

import com.main.iptv.sport_events.domain.entities.data.event.lineup.Manager

data class LineupDataItem private constructor(
    val header: Int?,
    val manager: Manager?,
    val player: PlayerDataAdapter? = null
){
    constructor(header:Int) :this(header ,null,null)
    constructor(manager:Manager): this(null,manager,null)
    constructor(player:PlayerDataAdapter) :  this(null,null,player)
    /**
     * The kind follows whichever field is non-null, and PLAYER is the fallback when header and
     * manager are both null.
     */
    val type: LineupsDataType get() = when {
        header != null -> LineupsDataType.HEADER
        manager != null -> LineupsDataType.MANAGER
        else -> LineupsDataType.PLAYER
    }
}
