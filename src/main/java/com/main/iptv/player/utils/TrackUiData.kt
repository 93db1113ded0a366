/*
 * Immutable snapshot of a seek bar's state: raw millisecond values, their formatted texts and
 * interaction flags.
 */
package com.main.iptv.player.utils

data class TrackUiData(
    val duration: Long,
    val progress: Long,
    val timeLeft: Long,
    val durationHumanReadable: String,
    val progressText: String,
    val timeLeftText: String,
    val isHumanInteraction: Boolean,
    val canBeTouched: Boolean
)
