/*
 * Immutable record of an id, a resource id and a Long time; equality compares all three.
 */
package com.main.iptv.sport_events.ui.dialogs

data class NotificationItem(
	val id: Int,
	val resId: Int,
	val time: Long
)
