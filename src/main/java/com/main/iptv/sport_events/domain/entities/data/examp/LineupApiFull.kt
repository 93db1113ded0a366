/*
 * Bundles an optional lineup with three RefereeApi entries and an EventDataItem into one object;
 * every part defaults to null.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.main.iptv.sport_events.domain.entities.data.examp.referee.RefereeApi
import com.main.iptv.sport_events.domain.entities.events_data.EventDataItem

data class LineupApiFull(
    val lineup: LineupApi? = null,
    val managerFirst: RefereeApi? = null,
    val managerSecond: RefereeApi? = null,
    val referee: RefereeApi? = null,
    val event: EventDataItem? = null
)
