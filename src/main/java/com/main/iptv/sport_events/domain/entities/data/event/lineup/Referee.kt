package com.main.iptv.sport_events.domain.entities.data.event.lineup

/**
 * An event's referee is the person object that the referee request answers with.
 */
typealias Referee = com.main.iptv.sport_events.domain.entities.data.examp.referee.Data
