/*
 * Holds a manager's profile parsed by Gson from JSON, each property bound to its SerializedName
 * key; translations and sport become NameTranslations and Sport objects, while team stays plain
 * strings.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson leaves absent keys at null or an empty list.
 */
data class Manager(
    @SerializedName("id") var id : Int? = null,
    @SerializedName("slug") var slug : String? = null,
    @SerializedName("name") var name : String? = null,
    @SerializedName("name_translations") var nameTranslations : ArrayList<NameTranslations> = arrayListOf(),
    @SerializedName("name_short") var nameShort : String? = null,
    @SerializedName("photo") var photo : String? = null,
    @SerializedName("date_birth") var dateBirth : String? = null,
    @SerializedName("nationality_code") var nationalityCode : String? = null,
    @SerializedName("preferred_formation") var preferredFormation : String? = null,
    @SerializedName("sport") var sport : ArrayList<Sport> = arrayListOf(),
    @SerializedName("team") var team : ArrayList<String> = arrayListOf()
)
