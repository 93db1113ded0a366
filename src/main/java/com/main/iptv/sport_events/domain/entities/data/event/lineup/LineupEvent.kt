/*
 * Top-level wrapper for a lineup response, giving one LineupData for each element of the JSON
 * "data" array.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class LineupEvent(
    @SerializedName("data")
    var data: ArrayList<LineupData> = arrayListOf()
)
