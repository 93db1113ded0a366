/*
 * Gson maps each JSON key, such as name_translations, onto the matching property below.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves its scalar property null
 * and its list property empty.
 */
data class Challenge(

    @SerializedName("id")
    var id: kotlin.Int? = null,
    @SerializedName("slug")
    var slug: kotlin.String? = null,
    @SerializedName("name")
    var name: kotlin.String? = null,
    @SerializedName("name_translations")
    var nameTranslations: ArrayList<NameTranslations> = arrayListOf(),
    @SerializedName("priority")
    var priority: kotlin.String? = null,
    @SerializedName("order")
    var order: kotlin.String? = null,
    @SerializedName("sport")
    var sport: ArrayList<Sport> = arrayListOf(),
    @SerializedName("section")
    var section: ArrayList<Section> = arrayListOf(),
    @SerializedName("league")
    var league: ArrayList<League> = arrayListOf()

)
