/*
 * Gson model of one absent lineup entry, with a numeric reason code and a list of Player objects.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class MissingPlayers (
    @SerializedName("id") var id : Int? = null,
    @SerializedName("type") var type : String? = null,
    @SerializedName("reason") var reason : Int? = null,
    @SerializedName("player") var player : ArrayList<Player> = arrayListOf()
)
