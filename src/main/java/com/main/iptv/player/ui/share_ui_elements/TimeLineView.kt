/*
 * Shows the playback position as a slider with elapsed and total time labels, driven by a
 * TrackUiData snapshot collected from the view model's slide duration controller. Both helpers
 * receive the same snapshot, so the labels and the slider recompose together. Dragging the slider
 * calls seekTo instead of changing local state.
 */
package com.main.iptv.player.ui.share_ui_elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.utils.TrackUiData

@Composable
fun TimeLineView(
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    model: PlayerViewModel = localPlayerViewModel.current
) {
    // Reading state.value below makes this composable recompose on every progress emission.
    val state =
        model.slideDurationController.progress.collectAsState()

    // Compact places the labels inline around a slider that takes the remaining width; otherwise
    // the labels overlay the slider's bottom edge.
    if (compact) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TimeText(state.value.progressText)
                TimeSlider(
                    Modifier.weight(1f),
                    state.value,
                )
                TimeText(state.value.durationHumanReadable)

            }
        }
    } else {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Box(contentAlignment = Alignment.BottomCenter) {
                TimeSlider(data = state.value)
                // This row overlaps the slider inside the bottom-centred Box, and the weighted
                // Spacer pushes duration to the right edge.
                Row(modifier = Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.Top) {
                    TimeText(state.value.progressText)
                    Spacer(Modifier.weight(1f))
                    TimeText(state.value.durationHumanReadable)

                }
            }
        }
    }
}


@Composable
private fun TimeSlider(
    modifier: Modifier = Modifier,
    data: TrackUiData,
    model: PlayerViewModel = localPlayerViewModel.current
) {
    // Progress and duration share units, so slider values map directly to seek positions.
    val range = 0F..data.duration.toFloat()

    val progress = data.progress

    val colors = SliderDefaults.colors(
        thumbColor = ThemeValues.colors.accentColor,
        activeTrackColor = ThemeValues.colors.accentColor,
        inactiveTrackColor = Color(0x52787880)
    )

    // steps = 0 keeps the slider continuous, and each drag change is truncated to Long and sent to
    // seekTo.
    Slider(
        value = progress.toFloat(),
        onValueChange = {
            model.seekTo(it.toLong())
        },
        modifier = modifier,
        valueRange = range,
        steps = 0,
        colors = colors
    )


}

@Composable
private fun TimeText(time: String) {
    Text(
        time, style = TextStyle(
            color = ThemeValues.colors.textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            letterSpacing = 0.4.sp,
            lineHeight = 16.sp,
        )
    )
}
