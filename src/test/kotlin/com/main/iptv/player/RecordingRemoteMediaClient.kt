package com.main.iptv.player

import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import java.util.concurrent.TimeUnit

/**
 * Stands in for the cast session's remote media client (no Cast device here): records what the
 * app loads. Made without running the library's constructor, which needs a live session.
 */
class RecordingRemoteMediaClient : RemoteMediaClient(null) {
    // no constructor runs (see create), so the list is made on first use
    private var requests: MutableList<MediaLoadRequestData>? = null
    val loaded: MutableList<MediaLoadRequestData> get() = requests ?: mutableListOf<MediaLoadRequestData>().also { requests = it }

    override fun load(request: MediaLoadRequestData): PendingResult<MediaChannelResult> {
        loaded += request
        return Pending()
    }

    override fun registerCallback(callback: Callback) {}
    override fun unregisterCallback(callback: Callback) {}
    override fun addProgressListener(listener: ProgressListener, periodMs: Long) = true
    override fun isPlaying() = false
    override fun stop(): PendingResult<MediaChannelResult> = Pending()

    /** A request the stand-in never answers. */
    private class Pending : PendingResult<MediaChannelResult>() {
        override fun await() = throw UnsupportedOperationException()
        override fun await(time: Long, unit: TimeUnit) = throw UnsupportedOperationException()
        override fun cancel() {}
        override fun setResultCallback(callback: ResultCallback<in MediaChannelResult>) {}
        override fun setResultCallback(callback: ResultCallback<in MediaChannelResult>, time: Long, unit: TimeUnit) {}
        override fun isCanceled() = false
    }

    companion object {
        fun create(): RecordingRemoteMediaClient {
            val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
            return unsafe.allocateInstance(RecordingRemoteMediaClient::class.java) as RecordingRemoteMediaClient
        }
    }
}
