/*
 * Turns a duration flow and a player position flow into seek bar state, and debounces user drags
 * into source seeks. A combine launched in init on the main dispatcher clamps each pair, skips
 * unchanged pairs and publishes TrackUiData with formatted texts. setHumanDraggableProgress sets a
 * shared drag flag that mutes that pipeline and shows the dragged position at once. After a 150 ms
 * quiet period it calls changeSourceProgress and clears the flag.
 */
package com.main.iptv.player.utils

import android.util.Log
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class SlideDurationController(
    private val durationState: Flow<Long>,
    private val playerTimeChangeEvents: Flow<Long>,
    private val changeSourceProgress: suspend (Long) -> Unit
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    private val _progress = MutableStateFlow(getInitialTrackUiData())
    val progress: StateFlow<TrackUiData> = _progress

    /**
     * Last published duration and position, compared with each combined pair to skip unchanged
     * updates; the duration also feeds the remaining-time figure while dragging.
     */
    private val fullTimeStateFlow = MutableStateFlow(0L)
    private val progressStateFlow = MutableStateFlow(0L)
    private val timeLeftFlow = MutableStateFlow(0L)

    private var _durationJob: Job? = null
    /**
     * True from a drag call until its debounced seek finishes; the combine block reads it, and it
     * is stamped into each TrackUiData.
     */
    private var _isHumanDraggable = false

    /**
     * Pads minutes and seconds to two digits.
     */
    private val decimalFormat = DecimalFormat("00")

    init {
        scope.launch {
            // Emits only after both flows have produced a value, then on every change of either
            // one.
            combine(
                durationState,
                playerTimeChangeEvents
            ) { duration, currentPlayerTime ->
                val validDuration: Long = if (duration < 0) 0L else duration
                // Out-of-range player positions are reset to the start
                val validCurrentPlayerTime: Long = when {
                    // For example, duration 60000 with position 70000 or -5 yields 0.
                    currentPlayerTime < 0L -> 0L
                    currentPlayerTime > validDuration -> 0L
                    else -> currentPlayerTime
                }

                // During a drag every player update maps to null and is filtered out, so playback
                // ticks cannot overwrite the dragged position. An update changes the bar when the
                // duration or the position differs from the one shown.
                if ((fullTimeStateFlow.value != validDuration || progressStateFlow.value != validCurrentPlayerTime) &&
                    !_isHumanDraggable) {
                    val durationHumanReadable: String = validDuration.toHumanReadable()
                    val timeLeft: Long = validDuration - validCurrentPlayerTime
                    val progressText: String = validCurrentPlayerTime.toHumanReadable()
                    val timeLeftText: String = "- ${timeLeft.toHumanReadable()}"

                    // Stored before the result is built, so an identical next pair is filtered
                    // out.
                    fullTimeStateFlow.value = validDuration
                    progressStateFlow.value = validCurrentPlayerTime
                    timeLeftFlow.value = timeLeft

                    TrackUiData(
                        validDuration,
                        validCurrentPlayerTime,
                        timeLeft,
                        durationHumanReadable,
                        progressText,
                        timeLeftText,
                        _isHumanDraggable,
                        true
                    )
                } else {
                    null
                }
            }
                .filterNotNull()
                .collect { _progress.value = it }
        }
    }

    fun setHumanDraggableProgress(duration: Long) {
        _isHumanDraggable = true
        Log.d(TAG, "setHumanDraggableProgress: $duration")
        // The dragged position is shown at once, while the seek below waits.
        scope.launch {
            emitTimeControlChange(duration)
        }
        // Debounce: only the last drag position is applied to the source
        _durationJob?.cancel()
        // Each new drag call cancels the pending job, so with drags 100 ms apart only the last one
        // reaches changeSourceProgress, 150 ms after it.
        _durationJob = scope.launch {
            delay(150L)
            changeSourceProgress(duration)
            // Cleared only after the seek call returns, so player ticks that arrive during the
            // seek are still ignored.
            _isHumanDraggable = false
        }
    }

    private suspend fun emitTimeControlChange(durationMs: Long) {
        // Negative drag values are clamped to 0 for the remaining-time figure; fullTime comes from
        // the last accepted player update.
        val value: Long = if (durationMs < 0) 0L else durationMs
        val fullTime: Long = fullTimeStateFlow.value
        val timeLeft = fullTime - value
        _progress.value = TrackUiData(
            duration = fullTime,
            progress = durationMs,
            timeLeft = timeLeft,
            durationHumanReadable = fullTime.toHumanReadable(),
            progressText = durationMs.toHumanReadable(),
            timeLeftText = "- ${timeLeft.toHumanReadable()}",
            isHumanInteraction = _isHumanDraggable,
            canBeTouched = true
        )
    }


    /**
     * canBeTouched is false only here; every other snapshot sets it to true.
     */
    private fun getInitialTrackUiData(): TrackUiData {
        return TrackUiData(
            duration = 0,
            progress = 0,
            timeLeft = 0,
            durationHumanReadable = "0:00",
            progressText = "0:00",
            timeLeftText = "- 0:00",
            isHumanInteraction = false,
            canBeTouched = false
        )
    }

    /**
     * Hours are unbounded, while minutes and seconds wrap: 3725000 ms gives 1:02:05, 65000 gives
     * 1:05 and 5000 gives 0:05.
     */
    private fun Long.toHumanReadable(): String {
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(this) % TimeUnit.MINUTES.toSeconds(1L)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(this) % TimeUnit.HOURS.toMinutes(1L)
        val hours = TimeUnit.MILLISECONDS.toHours(this)

        return when {
            hours > 0 -> "$hours:${decimalFormat.format(minutes)}:${decimalFormat.format(seconds)}"
            minutes > 0 -> "$minutes:${decimalFormat.format(seconds)}"
            else -> "0:${decimalFormat.format(seconds)}"
        }
    }

    companion object {
        private const val TAG = "SlideDurationController"
    }

}
