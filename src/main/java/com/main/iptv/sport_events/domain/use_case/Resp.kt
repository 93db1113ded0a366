/*
 * Lists every outcome that the notification scheduling use case returns to callers.
 */
package com.main.iptv.sport_events.domain.use_case

enum class Resp{
    GoToSettings,
    PermissionDenied,
    PermissionEnabled,
    NotificationDeleted,
    NotificationAdded,
    IncorrectTime,
    NoPremLimitReached
}
