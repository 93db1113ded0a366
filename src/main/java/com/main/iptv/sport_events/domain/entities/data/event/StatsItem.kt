/*
 * Models one stat row of one of two kinds: a general stat with an image, a text value and a
 * description, or a tech stat with a name and a numeric value.
 */
package com.main.iptv.sport_events.domain.entities.data.event

data class StatsItem private constructor(
    val image: Int?,
    val textHeaderValue: String?,
    val textDesc:Int?,
    val textHeaderName: Int?,
    val statValue: Int?
){
    constructor(textHeaderName:Int,statValue:Int?) :this(null ,null,null,textHeaderName,statValue)
    constructor(image:Int,textHeaderValue:String?,textDesc:Int) :  this(image,textHeaderValue,textDesc,null,null)
    fun getStatValuePercent(): String {
        return "$statValue%"
    }
    fun getType(): LineupsDataType {
        return if (image != null) LineupsDataType.GENERAL_STATS
        else LineupsDataType.TECH_STATS
    }

    /**
     * A row counts as empty when the value for its kind is null: statValue for tech rows and
     * textHeaderValue for general rows.
     */
    val isNullItem: Boolean get() = if (getType() == LineupsDataType.TECH_STATS) statValue==null else textHeaderValue==null

}
