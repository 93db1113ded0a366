/*
 * Tracks the Cast session for the app and publishes its remote media client through a StateFlow.
 * When the observed activity is created, it fetches the shared CastContext on a single-thread
 * executor, seeds the session and client from any current session, and then registers a session
 * listener; destruction unregisters it. Listener callbacks send starts and resumes to a connect
 * step that stores the session and client. Ends and failures go to a disconnect step that stops
 * the remote player's web server and clears both.
 */
package com.main.iptv.player.chrome_cast

import android.app.Activity
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.main.iptv.player.player.RemotePlayer

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.annotation.Singleton

/**
 * Koin keeps one instance bound to ChromecastService, so every consumer shares this session state
 * and flow.
 */
@Singleton(binds = [ChromecastService::class])
class ChromecastServiceImpl: ChromecastService {

    init {
        Log.d(TAG, "ChromecastServiceImpl init")
    }


    /**
     * Null whenever no session is connected; collectors see a new value only when the client
     * actually changes.
     */
    private val remoteMediaClient = MutableStateFlow<RemoteMediaClient?>(null)

    override var mCastContext: CastContext? = null

    override var mCastSession: CastSession? = null

    /**
     * Passed to CastContext.getSharedInstance, which runs its work on this single thread.
     */
    private val castExecutor: Executor = Executors.newSingleThreadExecutor()


    /**
     * Assigned by the init block further down, which runs in source order after the fields above
     * are initialized.
     */
    private var mSessionManagerListener: SessionManagerListener<CastSession>

    private fun setupCastListener(): SessionManagerListener<CastSession> {
        return object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(session: CastSession, error: Int) {
                Log.d(TAG, "onSessionEnded")
                onApplicationDisconnected()
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                Log.d(TAG, "onSessionResumed")
                onApplicationConnected(session)
            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                Log.d(TAG, "onSessionResumeFailed")
                onApplicationDisconnected()
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                Log.d(TAG, "onSessionStarted")
                onApplicationConnected(session)
            }

            /**
             * Start and resume failures are handled like an ended session, so subscribers fall
             * back to a null client.
             */
            override fun onSessionStartFailed(session: CastSession, error: Int) {
                Log.d(TAG, "onSessionStartFailed")
                onApplicationDisconnected()
            }

            override fun onSessionStarting(session: CastSession) {
                Log.d(TAG, "onSessionStarting")
            }

            override fun onSessionEnding(session: CastSession) {
            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {
            }

            override fun onSessionSuspended(session: CastSession, reason: Int) {
            }

            private fun onApplicationConnected(castSession: CastSession) {
                mCastSession = castSession
                val remoteMediaClient = castSession.getRemoteMediaClient()
                // Skips the write when the session returns the client that is already published.
                if (remoteMediaClient == this@ChromecastServiceImpl.remoteMediaClient.value) {
                    return
                }
                this@ChromecastServiceImpl.remoteMediaClient.value = remoteMediaClient
            }

            private fun onApplicationDisconnected() {
                // Calls RemotePlayer.stopWebServer before clearing the session and the published
                // client.
                RemotePlayer.stopWebServer()
                mCastSession = null
                this@ChromecastServiceImpl.remoteMediaClient.value = null
            }
        }
    }

    init {
        mSessionManagerListener = setupCastListener()
    }

    companion object {
        private const val TAG = "ChromecastUtilTAG"
    }

    override fun getRemoteMediaClient(): MutableStateFlow<RemoteMediaClient?> {
        return remoteMediaClient
    }

    override fun initCastButton(
        activity: Activity,
        mediaRouteButton: MediaRouteButton,
    ) {
        CastButtonFactory.setUpMediaRouteButton(
            activity,
            mediaRouteButton
        )
    }

    override fun addCastListener() {
        // Does nothing until onCreate's success callback has set mCastContext, so calls made
        // earlier register no listener.
        mCastContext?.apply {
            sessionManager?.addSessionManagerListener(
                mSessionManagerListener, CastSession::class.java
            )
        }
    }

    override fun stopCastListener() {
        mCastContext?.apply {
            sessionManager?.removeSessionManagerListener(
                mSessionManagerListener,
                CastSession::class.java
            )
        }
    }



    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The owner is cast to AppCompatActivity, so observing any other lifecycle owner throws
        // ClassCastException.
        CastContext.getSharedInstance(
            owner as AppCompatActivity,
            castExecutor
        )
            /**
             * you put the onInit by using the 'On-Success' callback
             */
            .addOnSuccessListener { castContext ->
                mCastContext = castContext
                mCastSession = castContext.sessionManager.currentCastSession
                remoteMediaClient.value = mCastSession?.getRemoteMediaClient()
                // Registers the listener only once the context is available, because
                // addCastListener would otherwise find mCastContext null.
                addCastListener()
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopCastListener()
    }
}
