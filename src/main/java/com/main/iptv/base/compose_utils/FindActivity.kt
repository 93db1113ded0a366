package com.main.iptv.base.compose_utils

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

/**
 * The AppCompatActivity that hosts this context: a composable's LocalContext is the activity itself
 * or a ContextWrapper around it. Throws when no activity hosts the context.
 */
fun Context.findActivity(): AppCompatActivity {
    var context = this
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    throw IllegalStateException("no AppCompatActivity hosts $this")
}

@JvmName("findActivityOf")
fun findActivity(context: Context): AppCompatActivity = context.findActivity()
