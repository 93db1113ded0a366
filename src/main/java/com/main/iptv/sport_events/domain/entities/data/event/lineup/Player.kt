/*
 * Holds one lineup player as Gson reads it from JSON, with each property bound to its snake_case
 * key through @SerializedName; the class has no logic of its own, so callers read and change its
 * mutable properties directly.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call, which leaves keys missing from the JSON at null or an empty list. Values such as weight,
 * age, height_meters, shirt_number, market_value and rating are kept as strings, so any arithmetic
 * or numeric sorting must parse them first and handle null or non-numeric text.
 */
data class Player (
        @SerializedName("id"                ) var id                : Int?                   = null,
        @SerializedName("slug"              ) var slug              : String?                = null,
        @SerializedName("name"              ) var name              : String?                = null,
        @SerializedName("name_translations" ) var nameTranslations  : ArrayList<NameTranslations> = arrayListOf(),
        @SerializedName("name_short"        ) var nameShort         : String?                = null,
        @SerializedName("photo"             ) var photo             : String?                = null,
        @SerializedName("position"          ) var position          : String?                = null,
        @SerializedName("position_name"     ) var positionName      : String?                = null,
        @SerializedName("weight"            ) var weight            : String?                = null,
        @SerializedName("age"               ) var age               : String?                = null,
        @SerializedName("date_birth_at"     ) var dateBirthAt       : String?                = null,
        @SerializedName("height_meters"     ) var heightMeters      : String?                = null,
        @SerializedName("shirt_number"      ) var shirtNumber       : String?                = null,
        @SerializedName("preferred_foot"    ) var preferredFoot     : String?                = null,
        @SerializedName("nationality_code"  ) var nationalityCode   : String?                = null,
        @SerializedName("flag"              ) var flag              : String?                = null,
        @SerializedName("market_currency"   ) var marketCurrency    : String?                = null,
        @SerializedName("market_value"      ) var marketValue       : String?                = null,
        @SerializedName("contract_until"    ) var contractUntil     : String?                = null,
        @SerializedName("rating"            ) var rating            : String?                = null,
        @SerializedName("sport"             ) var sport             : ArrayList<Sport>       = arrayListOf(),
        @SerializedName("main_team"         ) var mainTeam          : ArrayList<MainTeam>     = arrayListOf()
)
