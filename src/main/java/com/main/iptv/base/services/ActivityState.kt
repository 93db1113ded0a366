/*
 * Models the lifecycle phase reported for an activity. Each phase case carries its non-null
 * AppCompatActivity, while None stands for owners that are not one and reports a null activity.
 */
package com.main.iptv.base.services

import androidx.appcompat.app.AppCompatActivity

sealed class ActivityState {
    abstract val activity: AppCompatActivity?

    class Created(override val activity: AppCompatActivity) : ActivityState()
    class Resumed(override val activity: AppCompatActivity) : ActivityState()
    class Started(override val activity: AppCompatActivity) : ActivityState()
    class Paused(override val activity: AppCompatActivity) : ActivityState()
    class Stopped(override val activity: AppCompatActivity) : ActivityState()
    class Destroyed(override val activity: AppCompatActivity) : ActivityState()
    data object None : ActivityState() {
        override val activity: AppCompatActivity? get() = null
    }
}
