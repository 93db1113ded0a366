/*
 * Tags the row kinds used by the stats and lineup lists, each with a numeric id.
 */
package com.main.iptv.sport_events.domain.entities.data.event

enum class LineupsDataType(val id: Int) {
    GENERAL_STATS (1),
    TECH_STATS (2),
    HEADER(3),
    MANAGER(4),
    PLAYER(5)
    ;

    companion object {
        private val map = values().associateBy(LineupsDataType::id)
        /**
         * An unknown id, such as 9, falls back to GENERAL_STATS.
         */
        fun get(value: Int) = map[value] ?: GENERAL_STATS
    }
}
