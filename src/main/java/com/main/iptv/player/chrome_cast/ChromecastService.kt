/*
 * Lifecycle-aware contract for Cast support: it sets up the route button, keeps the Cast context
 * and session, and exposes the current remote media client as an observable flow.
 */
package com.main.iptv.player.chrome_cast

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient

import kotlinx.coroutines.flow.MutableStateFlow

interface ChromecastService : DefaultLifecycleObserver {

    fun getRemoteMediaClient(): MutableStateFlow<RemoteMediaClient?>

    var mCastContext: CastContext?

    var mCastSession: CastSession?

    fun initCastButton(activity: Activity, mediaRouteButton: MediaRouteButton)

    /**
     * Registers and unregisters the session callbacks that keep the session and client flow up to
     * date.
     */
    fun addCastListener()

    fun stopCastListener()

}
