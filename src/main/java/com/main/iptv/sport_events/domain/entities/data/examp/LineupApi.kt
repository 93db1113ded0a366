/*
 * Maps a JSON body with Gson: the "data" key fills a list of Data objects, and "meta" is kept as a
 * nullable string.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

data class LineupApi(
    @SerializedName("data")
    var data: ArrayList<Data> = arrayListOf(),
    @SerializedName("meta")
    var meta: String? = null
)
