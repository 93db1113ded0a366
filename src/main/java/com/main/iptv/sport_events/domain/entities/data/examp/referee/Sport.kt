/*
 * Names the sport a referee belongs to by id, slug and name, each optional.
 */
package com.main.iptv.sport_events.domain.entities.data.examp.referee

import com.google.gson.annotations.SerializedName

data class Sport (
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("name")
    var name: String? = null
)
