/*
 * Holds the change_timestamp JSON value as nullable text, not a parsed time.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class EventDataChange(
    @SerializedName("change_timestamp")
    var changeTimestamp: kotlin.String? = null
)
