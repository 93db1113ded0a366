/*
 * Drives playback on a cast receiver through a RemoteMediaClient and presents it as a Player.
 * Construction loads the given item at once, then attaches a progress listener that feeds the
 * position and duration flows every 200 ms and a status callback that maps the client's playing
 * and buffering state to PlayerEvent values. Channels and single streams are loaded by URL. Local
 * videos are first served from this device by a WebServer held in the companion object, and the
 * cast device is pointed at this device's Wi-Fi address. onStop tears down the server, the remote
 * playback, both listeners and the cast session.
 */
package com.main.iptv.player.player

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.text.format.Formatter
import android.util.Log

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.main.iptv.base.share_entities.PlayerEvent
import com.main.iptv.player.PlayItem
import com.main.iptv.player.chrome_cast.ChromecastService
import com.main.iptv.player.chrome_cast.WebServer

import java.io.BufferedInputStream

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class RemotePlayer(
    private val remoteMediaClient: RemoteMediaClient,
    val context: Context,
    private val source: PlayItem,
    private val chromecastService: ChromecastService
) : Player {

    /**
     * Starts as Loading and stays there until the first status update that carries a media status.
     */
    private val _playerEvent = MutableStateFlow<PlayerEvent>(PlayerEvent.Loading)
    override val playerEvent: StateFlow<PlayerEvent> = _playerEvent
    private val _playEndEvent = MutableSharedFlow<Unit>()
    override val playEndEvent: SharedFlow<Unit> = _playEndEvent
    private val _currentPlayItem = MutableStateFlow<PlayItem?>(null)
    private val _duration = MutableStateFlow(0L)
    private val _currentPosition = MutableStateFlow(0L)

    private val remoteMediaClientCallback: RemoteMediaClient.Callback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            val remoteMediaStatus = remoteMediaClient.mediaStatus

            // A null media status leaves the last event unchanged.
            if (remoteMediaStatus != null) {
                // Playing takes precedence. When not playing, buffering maps to Loading and any
                // other state maps to Paused.
                if (remoteMediaClient.isPlaying) {
                    _playerEvent.value = PlayerEvent.Playing
                } else {
                    if (remoteMediaClient.isBuffering) {
                        _playerEvent.value = PlayerEvent.Loading
                    } else {
                        _playerEvent.value = PlayerEvent.Paused
                    }
                }
            }
        }

        override fun onMetadataUpdated() {
            Log.d(TAG, "onMetadataUpdated: ")

        }

        override fun onQueueStatusUpdated() {
            Log.d(TAG, "onQueueStatusUpdated: ")

        }

        override fun onPreloadStatusUpdated() {
            Log.d(TAG, "onPreloadStatusUpdated: ")
        }

        override fun onSendingRemoteMediaRequest() {
            Log.d(TAG, "onSendingRemoteMediaRequest: ")
        }

        override fun onAdBreakStatusUpdated() {
            Log.d(TAG, "onAdBreakStatusUpdated: ")
        }
    }

    /**
     * Receives the receiver's progress and duration in milliseconds; these two values back
     * duration, currentPosition and their flows.
     */
    private val progressListener: RemoteMediaClient.ProgressListener =
        RemoteMediaClient.ProgressListener { progressMs, durationMs ->
            _currentPosition.value = progressMs
            _duration.value = durationMs
        }

    /**
     * Loading starts before the progress listener and the status callback are attached.
     */
    init {
        resume(source)
        remoteMediaClient.addProgressListener(
            progressListener, 200
        )

        remoteMediaClient.registerCallback(remoteMediaClientCallback)
    }

    /**
     * Records the item first, then picks a load path by type. Channels use their name as the
     * title, single streams use the URL as both title and address, and local videos go through the
     * web server.
     */
    override fun resume(source: PlayItem) {
        _currentPlayItem.value = source
        when (source) {
            is PlayItem.IptvChannel -> {
                loadRemoteMedia(context, source.channel.name, source.channel.channelUrl, source.type())
            }

            is PlayItem.LocalVideo -> {
                loadLocalMedia(context, source, source.type())
            }

            is PlayItem.SingleStream -> {
                loadRemoteMedia(context, source.url, source.url, source.type())
            }
        }
    }

    override fun currentPlayItemFlow(): StateFlow<PlayItem?> = _currentPlayItem

    override fun seekTo(position: Long) {
        remoteMediaClient.seek(position, 0)
    }

    override fun seedForward(time: Long) {
        // Uses the last position reported by the progress listener rather than a fresh query of
        // the receiver.
        val newPosition = currentPosition + time
        remoteMediaClient.seek(newPosition, 0)
    }

    override fun seedBackward(time: Long) {
        // The target is not clamped at zero: at position 3000 with time 10000, the seek target is
        // -7000.
        val newPosition = currentPosition - time
        remoteMediaClient.seek(newPosition, 0)
    }

    override val duration: Long
        get() = _duration.value
    override val currentPosition: Long
        get() = _currentPosition.value
    override val durationFlow: StateFlow<Long>
        get() = _duration
    override val currentPositionFlow: StateFlow<Long>
        get() = _currentPosition

    /**
     * The local server is closed first, then playback is stopped, both listeners are removed and
     * the current cast session is ended with true passed.
     */
    override fun onStop() {
        stopWebServer()
        remoteMediaClient.stop()
        remoteMediaClient.unregisterCallback(remoteMediaClientCallback)
        remoteMediaClient.removeProgressListener(progressListener)
        chromecastService.mCastContext?.sessionManager?.endCurrentSession(true)
    }

    override fun pausePlay() {
        // Toggles based on the client's isPlaying at call time, not on playerEvent.
        if (remoteMediaClient.isPlaying) remoteMediaClient.pause() else remoteMediaClient.play()
    }

    override fun resume() {
        remoteMediaClient.play()
    }

    override fun pause() {
        remoteMediaClient.pause()
    }

    override val isPlaying: Boolean
        get() = remoteMediaClient.isPlaying

    companion object {
        const val TAG: String = "RemotePlayer"
        /**
         * Kept in the companion, so one server slot is shared by all RemotePlayer instances; each
         * local load stops the previous server before creating a new one.
         */
        private var webServer: WebServer? = null

        fun stopWebServer() {
            Log.d("StopServer", "stopWebServer: ")
            // Errors while closing are logged and swallowed. If closeConnection throws, the
            // reference is not cleared.
            try {
                webServer?.closeConnection()
                webServer = null
            } catch (t: Throwable) {
                Log.e("StopServer", "stopWebServer error: ", t)
            }
        }
    }

    // Serves the local file over HTTP so the cast device can fetch it
    private fun loadLocalMedia(
        context: Context,
        item: PlayItem.LocalVideo,
        type: String
    ) {
        // Stops any server from an earlier load, so only the latest file is served.
        stopWebServer()
        webServer = WebServer()
        val uri: Uri = item.video.uri;
        val uriMedia = item.video
        Log.d(TAG, "loadLocalMedia: $uri || ${item.type()}")

        // Opens the first stream on the URI here and passes a lambda that opens another stream on
        // the same URI.
        val mInputStream = BufferedInputStream(context.contentResolver.openInputStream(uri))
        webServer?.playVideo(mInputStream, item.size(), type) {
            BufferedInputStream(
                context.contentResolver.openInputStream(
                    uri
                )
            )
        }
        // The file name becomes the cast title, and this device's server address becomes the media
        // URL.
        loadRemoteMedia(context, uriMedia.fileName, localMediaUrl(), type)
    }

    private fun localMediaUrl(): String {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ipAddress: String = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
        return "http://$ipAddress:8080/"
    }

    private fun loadRemoteMedia(
        context: Context,
        name: String,
        url: String,
        type: String
    ) {
        // One-shot callback that unregisters itself on its first status update and does nothing
        // else.
        val callback: RemoteMediaClient.Callback = object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                remoteMediaClient.unregisterCallback(this)
            }
        }
        remoteMediaClient.registerCallback(callback)

        val mediaInfo = buildMediaInfo(context, name, url, type)
        // Starts autoplay from time 0 with fixed credential strings.
        val mediaLoadRequestData = MediaLoadRequestData.Builder().setMediaInfo(mediaInfo)
            .setAutoplay(true).setCredentials("user-credentials")
            .setAtvCredentials("atv-user-credentials").setCurrentTime(0).build()

        remoteMediaClient.load(mediaLoadRequestData)
    }

    private fun buildMediaInfo(
        context: Context,
        channelName: String,
        url: String,
        type: String
    ): MediaInfo {
        // Every item is tagged as a movie with only a title. The content type is the caller's type
        // string, and the stream type is buffered whatever the source.
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, channelName)
        Log.d(TAG, "buildMediaInfo: $url || name: $channelName || type: $type")

        return MediaInfo.Builder(url)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(type)
            .setMetadata(movieMetadata)
            .build()
    }

}
