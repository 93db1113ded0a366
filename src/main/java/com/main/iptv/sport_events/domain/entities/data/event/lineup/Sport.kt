package com.main.iptv.sport_events.domain.entities.data.event.lineup

/**
 * The lineup models name the sport object that the referee model holds.
 */
typealias Sport = com.main.iptv.sport_events.domain.entities.data.examp.referee.Sport
