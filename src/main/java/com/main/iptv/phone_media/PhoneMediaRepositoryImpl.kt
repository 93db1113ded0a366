/*
 * Keeps two state flows filled from a MediaStore video query: one lists individual videos and the
 * other sums them per folder. Koin builds the singleton eagerly, and its init requests a media
 * scan, registers a change callback that rescans, and runs the first refresh. Each refresh checks
 * permission first. Without permission, both flows get a NeedPermission state whose refresh asks
 * the user and rescans on grant. With permission, the query runs on an IO coroutine, and only the
 * newest request may publish, writing both flows together under a mutex.
 */
package com.main.iptv.phone_media

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.share_entities.local_media.VideoFolderData
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.phone_media.entities.MediaState
import com.main.iptv.phone_media.utils.CheckPermissions
import com.main.iptv.phone_media.utils.observeVideo
import com.main.iptv.phone_media.utils.TimeFormatUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger
import org.koin.core.annotation.Single

/**
 * createdAtStart makes Koin build this at startup, so the observer and first scan in init begin
 * before any caller asks for data.
 */
@Single(createdAtStart = true, binds = [PhoneMediaRepository::class])
internal class PhoneMediaRepositoryImpl(
    val _context: Context
) : PhoneMediaRepository {

    private val _resolver = _context.contentResolver
    /**
     * Scans launched here are not cancelled; a superseded scan runs to completion and is dropped
     * at publish time.
     */
    private val _localScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Counts refresh requests; each scan keeps the value it got so it can tell whether a newer
     * request overtook it.
     */
    private val _refreshGeneration = AtomicInteger(0)
    /**
     * Makes the generation check and the writes to both flows one step, so a publish never mixes
     * results from two scans.
     */
    private val _publishLock = Mutex()

    private val _videoDataFlow = MutableStateFlow<MediaState<List<LocalVideoData>>>(MediaState.Loading)
    private val _videoFolderDataFlow =
        MutableStateFlow<MediaState<List<VideoFolderData>>>(MediaState.Loading)

    companion object {
        const val TAG = "PhoneMediaRepository"
        // From Android Q the external volume is named explicitly; older versions use the legacy
        // external content URI.
        val videoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }

    // column order matches the cursor indexes read in getVideoData; set before init, whose first
    // scan reads it
    private var videoProjection = arrayOf(
        "_id",
        "_size",
        "title",
        "bucket_display_name",
        "date_modified",
        "duration",
        "_data",
        "resolution"
    )

    init {
        MediaScannerConnection.scanFile(
            _context,
            arrayOf(videoUri.path),
            null,
            null
        )
        // Each time observeVideo invokes this callback, a full rescan is requested rather than an
        // incremental update.
        observeVideo(_context) { refreshVideoData() }
        refreshVideoData()
    }

    override val phoneMediaStateFlow: StateFlow<MediaState<List<LocalVideoData>>>
        get() = _videoDataFlow

    override val videoMediaFolderDataFlow: StateFlow<MediaState<List<VideoFolderData>>>
        get() = _videoFolderDataFlow

    override fun getPhoneMediaFolders(): List<VideoFolderData> {
        // Non-Ok states such as Loading, Empty or NeedPermission all yield an empty list, so a
        // caller of this snapshot cannot tell them apart.
        return (_videoFolderDataFlow.value as? MediaState.Ok)?.data ?: emptyList()
    }

    override fun getPhoneMedia(): List<LocalVideoData> {
        return (_videoDataFlow.value as? MediaState.Ok)?.data ?: emptyList()
    }

    override fun refreshVideoData() {
        Log.d(TAG, "getVideoData: ")
        // Without permission no scan is launched; each flow gets its own NeedPermission whose
        // refresh runs the permission request against the given activity.
        if (!CheckPermissions.ifCheck(_context)) {
            Log.d(TAG, "getVideoData: no permission")
            _videoDataFlow.value = object : MediaState.NeedPermission() {
                override suspend fun refresh(activity: Activity): Boolean? =
                    requestPermission(activity)
            }
            _videoFolderDataFlow.value = object : MediaState.NeedPermission() {
                override suspend fun refresh(activity: Activity): Boolean? =
                    requestPermission(activity)
            }
            return
        }

        // Example: calls A and B get generations 1 and 2. If A's scan ends after B's, A sees 1 !=
        // 2 and returns without publishing.
        val generation = _refreshGeneration.incrementAndGet()
        _localScope.launch {
            val rez = getVideoData()
            _publishLock.withLock {
                // Only the most recently requested scan publishes its result.
                if (generation != _refreshGeneration.get()) return@launch
                // Empty covers both a null cursor and a query whose rows all failed the duration
                // check.
                if (rez.videoData.isEmpty()) {
                    Log.d(TAG, "getVideoData: empty")
                    _videoDataFlow.value = MediaState.Empty
                    _videoFolderDataFlow.value = MediaState.Empty
                } else {
                    this@PhoneMediaRepositoryImpl._videoDataFlow.emit(
                        MediaState.Ok(
                            rez.videoData
                        )
                    )
                    this@PhoneMediaRepositoryImpl._videoFolderDataFlow.emit(
                        MediaState.Ok(
                            rez.folderData
                        )
                    )
                }
            }
        }
    }

    data class VideoScanRez(
        val folderData: List<VideoFolderData>,
        val videoData: List<LocalVideoData>
    )

    private fun getVideoData(): VideoScanRez {
        val list = mutableListOf<LocalVideoData>()
        val folders = mutableListOf<VideoFolderData>()

        val cursor: Cursor = _resolver.query(
            videoUri,
            videoProjection,
            null,
            null,
            null
        ) ?: return VideoScanRez(emptyList(), emptyList())
        while (cursor.moveToNext()) {
            // Indexes 0 to 7 follow the order of videoProjection, so reordering that array changes
            // which column each value reads.
            val id = cursor.getLong(0)
            val fileSize = cursor.getLong(1)
            val videoTitle = cursor.getString(2) ?: ""
            val folderName = cursor.getString(3) ?: ""
            // date_modified is stored in seconds, and multiplying gives milliseconds; for example,
            // 1000 becomes 1000000.
            val lastModification = cursor.getLong(4) * 1000
            val videoDuration = cursor.getLong(5)
            val videoPath = cursor.getString(6) ?: ""
            val videoResolution = cursor.getString(7) ?: ""

            // skip entries with a near-zero duration
            if (videoDuration > 10L) {
                val videoUri: Uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                val videoSourceType = _resolver.getType(videoUri) ?: "video/*"
                val videoData = LocalVideoData(
                    id = id,
                    uri = videoUri,
                    fileName = videoTitle,
                    durationUI = TimeFormatUtil.convertToUiDuration(videoDuration),
                    duration = videoDuration,
                    folderName = folderName,
                    lastModification = lastModification,
                    fileSize = fileSize,
                    path = videoPath,
                    type = videoSourceType,
                    resolution = videoResolution,
                    getThumbnail = { uri -> createVideoThumb(_context, uri) }
                )
                list.add(videoData)
                // Folder totals are built in the same pass, so they count only videos that passed
                // the duration filter.
                addFolderData(folders, videoData)
            }
        }
        cursor.close()
        return VideoScanRez(
            folderData = folders,
            videoData = list
        )
    }

    /**
     * if data already contain data with this folder - update it info
     * else - create new VideoFolderData
     */
    private fun addFolderData(folders: MutableList<VideoFolderData>, data: LocalVideoData) {
        // Folders are matched by exact display name with a linear search, so same-named folders in
        // different locations merge. Example: videos of 100 and 250 bytes, modified at 5000 and
        // 3000 ms, give one entry with 2 items, 350 bytes and lastModification 5000.
        val existData = folders.firstOrNull { it.title == data.folderName }
        if (existData != null) {
            with(existData) {
                items++
                if (lastModification < data.lastModification) {
                    lastModification = data.lastModification
                }
                fileSize += data.fileSize
            }
        } else {
            folders.add(
                VideoFolderData(
                    items = 1,
                    title = data.folderName,
                    lastModification = data.lastModification,
                    fileSize = data.fileSize
                )
            )
        }
    }

    /**
     * Turns the callback-based CheckPermissions.check into a suspend call by completing the
     * deferred inside the callback and awaiting it here. On grant it logs an analytics event and
     * starts a new scan. Either way, the caller receives the callback's value, which may be null.
     */
    private suspend fun requestPermission(activity: Activity): Boolean? {
        val rezDef = CompletableDeferred<Boolean?>()
        CheckPermissions.check(activity) { isGranted ->
            if (isGranted == true) {
                "video_player_button_allow".firebaseEvent()
                refreshVideoData()
            } else {
                "video_player_deny".firebaseEvent()
            }
            rezDef.complete(isGranted)
        }
        return rezDef.await()
    }

    /**
     * Opens the video by content URI on the IO dispatcher and returns the frame that frameAtTime
     * picks. The retriever is released even when decoding fails, and any exception is logged and
     * becomes null.
     */
    private suspend fun createVideoThumb(context: Context, uri: Uri): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, uri)
                    retriever.frameAtTime
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
                Log.e(TAG, "createVideoThumb: ", e)
                null
            }
        }
    }
}
