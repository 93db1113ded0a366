/*
 * Maps status keys to a label string resource and a background drawable for an event. Every status
 * other than finished and in progress shares the not-started background.
 */
package com.main.iptv.sport_events.domain.entities.data.event

import com.main.iptv.sport_events.R

enum class StatusEvent(val key: String , val text: Int , val background:Int) {
    FINISHED("finished" ,R.string.finished ,R.drawable.bg_event_status_finish) ,
    IN_PROGRESS("inprogress" ,R.string.live,R.drawable.bg_event_status_live),
    NOT_STARTED("notstarted",R.string.not_started ,R.drawable.bg_event_status_not_start),
    CANCELED("canceled",R.string.canceled,R.drawable.bg_event_status_not_start),
    POSTPONED("postponed",R.string.postponed,R.drawable.bg_event_status_not_start),
    DELAYED("delayed",R.string.delayed,R.drawable.bg_event_status_not_start),
    INTERRUPTED("interrupted",R.string.interrupted,R.drawable.bg_event_status_not_start),
    SUSPENDED("suspended",R.string.suspended,R.drawable.bg_event_status_not_start),
    WILL_CONTINUE("willcontinue",R.string.will_continue,R.drawable.bg_event_status_not_start);

    companion object {
        /**
         * Lists all nine entries in declaration order, the same as values().
         */
        private val listStatus  = listOf(FINISHED, IN_PROGRESS, NOT_STARTED, CANCELED, POSTPONED, DELAYED, INTERRUPTED, SUSPENDED, WILL_CONTINUE)
        /**
         * The key must match exactly and case-sensitively, so "inprogress" gives IN_PROGRESS,
         * while null or an unknown key gives null.
         */
        fun getStatusByString(key:String?): StatusEvent? {
            return listStatus.find { it.key == key }
        }
    }

}
