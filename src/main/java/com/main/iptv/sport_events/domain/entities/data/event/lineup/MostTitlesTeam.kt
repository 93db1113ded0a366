/*
 * Holds one team record parsed from JSON by Gson, with each @SerializedName mapping a snake_case
 * key such as name_short onto a camelCase property. Scalar fields are nullable and start as null,
 * while nested collections start as empty lists. A key missing from the JSON therefore leaves a
 * null scalar or an empty list rather than failing the parse.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can call before it overwrites only the fields present in the JSON. As a data class, equals
 * and hashCode compare all properties, including the contents of the lists.
 */
data class MostTitlesTeam (

  @SerializedName("id"                ) var id               : Int?                = null,
  @SerializedName("slug"              ) var slug             : String?             = null,
  @SerializedName("name"              ) var name             : String?             = null,
  @SerializedName("name_translations" ) var nameTranslations : ArrayList<NameTranslations> = arrayListOf(),
  @SerializedName("name_short"        ) var nameShort        : String?             = null,
  @SerializedName("name_full"         ) var nameFull         : String?             = null,
  @SerializedName("name_code"         ) var nameCode         : String?             = null,
  @SerializedName("has_sub"           ) var hasSub           : Boolean?            = null,
  @SerializedName("has_logo"          ) var hasLogo          : Boolean?            = null,
  @SerializedName("logo"              ) var logo             : String?             = null,
  @SerializedName("gender"            ) var gender           : String?             = null,
  @SerializedName("is_nationality"    ) var isNationality    : Boolean?            = null,
  @SerializedName("country_code"      ) var countryCode      : String?             = null,
  @SerializedName("country"           ) var country          : String?             = null,
  @SerializedName("flag"              ) var flag             : String?             = null,
  @SerializedName("foundation"        ) var foundation       : String?             = null,
  @SerializedName("details"           ) var details          : ArrayList<Details>  = arrayListOf(),
  @SerializedName("sport"             ) var sport            : ArrayList<Sport>    = arrayListOf(),
  @SerializedName("section"           ) var section          : ArrayList<Section>  = arrayListOf(),
  @SerializedName("venue"             ) var venue            : ArrayList<Venue>    = arrayListOf(),
  @SerializedName("manager"           ) var manager          : ArrayList<Manager>  = arrayListOf(),
  @SerializedName("tennis_ranking"    ) var tennisRanking    : ArrayList<TennisRanking> = arrayListOf()

)
