package com.main.iptv.base.compose_utils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object SystemUi {
    /** Hides the status and navigation bars; a swipe from the edge shows them for a while. */
    fun hideSystemUI(activity: AppCompatActivity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).run {
            hide(WindowInsetsCompat.Type.systemBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }
}
