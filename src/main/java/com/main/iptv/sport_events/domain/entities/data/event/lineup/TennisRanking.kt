/*
 * Holds one tennis ranking entry that Gson parses into the tennisRanking list of Team, with
 * @SerializedName mapping JSON keys to properties.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Points, ranking and officialUpdatedAt are kept as strings, so numeric or date comparisons need
 * conversion first. The team field is a list of strings, not Team objects.
 */
data class TennisRanking (

  @SerializedName("id"                  ) var id                   : Int?                       = null,
  @SerializedName("type"                ) var type                 : String?                    = null,
  @SerializedName("points"              ) var points               : String?                    = null,
  @SerializedName("ranking"             ) var ranking              : String?                    = null,
  @SerializedName("official_updated_at" ) var officialUpdatedAt    : String?                    = null,
  @SerializedName("team"                ) var team                 : ArrayList<String>          = arrayListOf()

)
