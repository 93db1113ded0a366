package com.main.iptv.base.compose_utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws a linear gradient behind the content along [angle] degrees (0 = left to right, 90 = bottom
 * to top, 270 = top to bottom), spanning the whole box.
 */
fun Modifier.angledGradient(gradientColors: List<Color>, angle: Float): Modifier = drawBehind {
    val rad = Math.toRadians(angle.toDouble())
    val dx = cos(rad).toFloat()
    val dy = -sin(rad).toFloat()
    val half = (abs(size.width * dx) + abs(size.height * dy)) / 2
    val start = Offset(center.x - dx * half, center.y - dy * half)
    val end = Offset(center.x + dx * half, center.y + dy * half)
    drawRect(Brush.linearGradient(gradientColors, start, end))
}
