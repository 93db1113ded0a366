/*
 * Top-level response: the referee under "data", plus "meta" read as a string.
 */
package com.main.iptv.sport_events.domain.entities.data.examp.referee

import com.google.gson.annotations.SerializedName

data class RefereeApi (
    @SerializedName("data")
    var data: Data? = Data(),
    @SerializedName("meta")
    var meta: String? = null
)
