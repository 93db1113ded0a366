/*
 * The three outcomes a notification permission check can report.
 */
package com.main.iptv.sport_events.utils

enum class NotificationPermissionState {
    GRANTED,
    DENIED,
    PERMANENTLY_DENIED
}
