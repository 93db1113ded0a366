package com.main.iptv.base.utils

import android.app.Activity
import android.content.Intent

// Extension function to restart the app
fun Activity.restartApp() {
    val packageManager = packageManager
    val packageName = packageName
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    // Clears the task and starts the launch activity fresh in it.
    val mainIntent = Intent.makeRestartActivityTask(intent?.component)
    startActivity(mainIntent)
    // Ending the process here makes the restarted activity come up in a new process.
    Runtime.getRuntime().exit(0) // Terminate the process
}

// Extension function to close the app
fun Activity.finishApp() {
    finish()
    // Ends the process right after finishing the activity.
    Runtime.getRuntime().exit(0)  // This will close the app
}
