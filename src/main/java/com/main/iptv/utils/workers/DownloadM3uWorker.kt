/*
 * Runs a playlist import in the background through WorkManager and reports its progress back as
 * JSON strings. The companion's start clears any earlier work and half-saved playlist for the same
 * source, enqueues a DownloadM3uWorker, and returns a flow that decodes that request's progress.
 * Inside the worker, doWork hands a URL or file URI to SaveM3UToDatabaseUseCase, turns each
 * SaveEvent it reports into a WorkerEventData and publishes it through the throttled
 * sendProgressData. Both cleanup routines pick the playlist row by the same identifier, the URL if
 * present and otherwise the URI, and delete it only while it is still in a Loading or Processing
 * state.
 */
package com.main.iptv.utils.workers

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.main.iptv.base.share_entities.SaveEvent
import com.main.iptv.database.AppDatabase
import com.main.iptv.domain.use_cases.SaveM3UToDatabaseUseCase
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Worker کراسی یەک جار بۆ داگرتن و پرۆسێسکردنی M3U
 *
 * کارکردنی سەرەکی:
 * 1. لایەنی فایل: پارسکردنی فایلی ناوخۆیی
 * 2. لایەنی ڕابەر (URL): داگرتن و پارسکردن
 * 3. پاراستنی پرۆگرێس و ستەیتی کار لەگەڵ WorkManager و Koin
 * 4. پاککردنەوەی تۆمارە ناتەواوەکانی پلەیلیست کاتێک کار ڕادەگیرێت
 */
class DownloadM3uWorker(
    context: Context,
    parameters: WorkerParameters
) : androidx.work.CoroutineWorker(context, parameters), KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin on first use, so a Koin module must provide
     * them before doWork or cleanupStoppedWork runs.
     */
    private val getTaskUseCase: SaveM3UToDatabaseUseCase by inject()
    private val appDatabase: AppDatabase by inject()

    /**
     * Sealed class بۆ جۆرەکانی داخڵکردن لەلایەن بەکارهێنەر
     */
    sealed class Parse {
        // Url requests carry a display name, while File requests carry no name but an isXtream
        // flag that is passed on to fromFile.
        data class Url(val url: String, val name: String) : Parse()
        data class File(val uri: String, val isXtream: Boolean = false) : Parse()
    }

    /**
     * Sealed class بۆ ستەیتەکانی Worker
     */
    sealed class WorkerEventData {
        abstract val name: String

        data class Loading(override val name: String, val progress: Int) : WorkerEventData()
        data class Success(override val name: String) : WorkerEventData()
        data class Error(override val name: String) : WorkerEventData()
        data class Processing(override val name: String, val progress: Int) : WorkerEventData()

        /**
         * Every variant writes name and type, and only Loading and Processing add progress, which
         * fromJson reads back with a default of 0.
         */
        fun toJson(): String {
            return when (this) {
                is Loading -> JSONObject().put("name", name).put("type", "Loading").put("progress", progress).toString()
                is Success -> JSONObject().put("name", name).put("type", "Success").toString()
                is Error -> JSONObject().put("name", name).put("type", "Error").toString()
                is Processing -> JSONObject().put("name", name).put("type", "Processing").put("progress", progress).toString()
            }
        }

        companion object {
            /**
             * Reverses toJson. A malformed string, a missing name or type key, or an unknown type
             * all yield null, which callers drop with filterNotNull.
             */
            fun fromJson(json: String): WorkerEventData? {
                return try {
                    val jsonObject = JSONObject(json)
                    val name = jsonObject.getString("name")
                    val type = jsonObject.getString("type")
                    val progress = jsonObject.optInt("progress", 0)

                    when (type) {
                        "Loading" -> Loading(name, progress)
                        "Success" -> Success(name)
                        "Error" -> Error(name)
                        "Processing" -> Processing(name, progress)
                        else -> null
                    }
                } catch (e: Throwable) {
                    null
                }
            }
        }
    }

    /**
     * کابرێی doWork
     *
     * لۆژیک:
     * 1. پارسکردنی داتا (URI, URL)
     * 2. جیاکردنەوەی حاڵەتی File یان Url
     * 3. گەڕانەوەی Result
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val name = inputData.getString(NAME_KEY) ?: ""
            val url = inputData.getString(URL_KEY) ?: ""
            val uri = inputData.getString(URI_KEY) ?: ""
            // start writes this key under the same literal name for File requests only, so URL
            // requests read it as false.
            val isXtream = inputData.getBoolean("isXtream", false)
            Log.d("checkDataPlayer", "xtream :${isXtream}")

            // With neither source given, the worker reports Error and fails without touching the
            // database.
            if (url.isEmpty() && uri.isEmpty()) {
                Log.d(TAG, "doWork: url and uri is empty")
                sendProgressData(
                    WorkerEventData.Error(name)
                )
                Result.failure()
            } else {
                // When both are present, the URL wins, and cleanupStoppedWork applies the same
                // precedence so it finds the same playlist.
                if (url.isNotEmpty()) {
                    getTaskUseCase.fromUrl(
                        url = url,
                        name = name
                    ) { status ->
                        Log.d(TAG, "doWork: $status")
                        // Only Loading and Processing events carry a percentage. Success and Error
                        // map to 0, which toWorkerEventData ignores for them.
                        val currentProgress = when (status) {
                            is SaveEvent.Loading -> status.progress
                            is SaveEvent.Processing -> status.progress
                            else -> 0
                        }
                        // Each event is sent from its own coroutine. UNDISPATCHED starts it at
                        // once on the calling thread and runs it there until its first suspension,
                        // such as waiting for progressMutex.
                        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
                            sendProgressData(status.toWorkerEventData(name, currentProgress))
                        }
                    }
                } else {
                    val scope = CoroutineScope(Dispatchers.IO)
                    getTaskUseCase.fromFile(
                        uri,
                        isXtream = isXtream
                    ) { status ->
                        Log.d(TAG, "doWork: $status")
                        val currentProgress = when (status) {
                            is SaveEvent.Loading -> status.progress
                            is SaveEvent.Processing -> status.progress
                            else -> 0
                        }
                        scope.launch(start = CoroutineStart.UNDISPATCHED) {
                            sendProgressData(status.toWorkerEventData(name, currentProgress))
                        }
                    }
                }
                // Success is returned once the use-case call returns, whatever final SaveEvent it
                // reported.
                Result.success()
            }
        } catch (t: Throwable) {
            Log.d(TAG, "doWork: $t")
            // Any exception from reading input or from the use case is reported as an Error event
            // before failing.
            sendProgressData(
                WorkerEventData.Error("")
            )
            Result.failure()
        } finally {
            // NonCancellable lets the delay and the database cleanup finish even when the worker
            // was stopped, which is exactly when this coroutine would otherwise be cancelled.
            withContext(NonCancellable) {
                kotlinx.coroutines.delay(300)

                // Cleanup runs only for stopped work, and its failures are only logged so they
                // cannot replace the Result already chosen.
                if (isStopped) {
                    try {
                        cleanupStoppedWork()
                    } catch (e: Exception) {
                        Log.e(TAG, "Error during cleanup: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Starts at construction time, so a Loading or Processing event sent within 50 ms of the
     * worker being created is dropped.
     */
    private var lastSendTime = System.currentTimeMillis()
    private val THROTTLE_MS = 50L
    private val progressMutex = Mutex()

    /**
     * Serializes sends and rate-limits them: progress-type events that come less than THROTTLE_MS
     * after the previous send are discarded, while Success and Error always go out. For example,
     * Loading is sent at t=1000, Processing at t=1030 is dropped because 30 < 50, and Success at
     * t=1030 is sent and moves lastSendTime to 1030.
     */
    internal suspend fun sendProgressData(progress: WorkerEventData) = progressMutex.withLock {
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastSendTime < THROTTLE_MS &&
            (progress is WorkerEventData.Loading || progress is WorkerEventData.Processing)) {
            return@withLock
        }

        // Updated only for events actually sent, so the window is measured from the last published
        // event.
        lastSendTime = currentTime

        val data = Data.Builder()
            .putString(PROGRESS_KEY, progress.toJson())
            .build()
        // setProgress replaces the previous progress Data, so observers see only the latest event,
        // and WorkManager exposes it only while the work is running.
        setProgress(data)
    }

    private suspend fun cleanupStoppedWork() {
        val url = inputData.getString(URL_KEY) ?: ""
        val uri = inputData.getString(URI_KEY) ?: ""
        // Uses the same precedence as doWork, so it finds the row that the aborted import was
        // writing.
        val identifier = if (url.isNotEmpty()) url else uri

        val playlist = appDatabase.playListDao().getPlayListByUrlOrUri(identifier)
        if (playlist != null && (playlist.saveState is SaveEvent.Loading || playlist.saveState is SaveEvent.Processing)) {
            // Channels are removed before their playlist so that none are left pointing at a
            // deleted playlist id.
            appDatabase.channelDao().deleteChannelsByPlaylistId(playlist.id)
            appDatabase.playListDao().delete(playlist)
            Log.d(TAG, "Cleaned up stopped work playlist: ${playlist.id}")
        }
    }

    companion object {
        const val NAME_KEY = "name"
        const val URL_KEY = "url"
        const val URI_KEY = "uri"
        const val PROGRESS_KEY = "progress"
        const val TAG = "DownloadM3uWorker"

        /**
         * کڕوارێکی ستاتیک بۆ دەستپێکردنی کار
         */
        fun start(
            context: Context,
            parse: Parse,
            appDatabase: AppDatabase
        ): Flow<WorkerEventData> {
            Log.d(TAG, "start: $parse")

            // One tag per source, so starting the same URL or file again cancels and replaces any
            // earlier request for it.
            val cancelTag = when (parse) {
                is Parse.File -> "file_${parse.uri}"
                is Parse.Url -> "url_${parse.url}"
            }

            val workManager = WorkManager.getInstance(context)
            workManager.cancelAllWorkByTag(cancelTag)

            val inputData = Data.Builder()
                .apply {
                    when (parse) {
                        is Parse.File -> {
                            putString(URI_KEY, parse.uri)
                            putBoolean("isXtream", parse.isXtream)
                        }
                        is Parse.Url -> {
                            putString(URL_KEY, parse.url)
                            putString(NAME_KEY, parse.name)
                        }
                    }
                }
                .build()

            // The shared TAG lets allWorkersStatus see every import, while cancelTag targets just
            // this source.
            val workRequest = OneTimeWorkRequestBuilder<DownloadM3uWorker>()
                .setInputData(inputData)
                .addTag(TAG)
                .addTag(cancelTag)
                .build()

            // This cleanup is launched without being awaited, so start returns right away. The
            // request is enqueued only after the cleanup has finished.
            CoroutineScope(Dispatchers.IO).launch {
                cleanupIncompleteRecords(context, parse, appDatabase)
                workManager.enqueue(workRequest)
            }

            // The request id exists before enqueueing, so callers can collect this flow
            // immediately, even though the enqueue happens later in the launched coroutine.
            return statusFlowById(context, workRequest.id)
        }

        private suspend fun cleanupIncompleteRecords(
            context: Context,
            parse: Parse,
            appDatabase: AppDatabase
        ) {
            val playlistDao = appDatabase.playListDao()

            val existingPlaylist = when (parse) {
                is Parse.File -> playlistDao.getPlayListByUrlOrUri(parse.uri)
                is Parse.Url -> playlistDao.getPlayListByUrlOrUri(parse.url)
            }

            // Only rows left mid-import are removed, and a playlist whose state is Success or
            // Error is left untouched.
            if (existingPlaylist != null && (
                        existingPlaylist.saveState is SaveEvent.Loading ||
                                existingPlaylist.saveState is SaveEvent.Processing
                        )) {
                appDatabase.channelDao().deleteChannelsByPlaylistId(existingPlaylist.id)
                appDatabase.playListDao().delete(existingPlaylist)
                Log.d(TAG, "Cleaned up incomplete playlist: ${existingPlaylist.id}")
            }
        }

        /**
         * On each change to any tagged work, emits the decoded latest progress of every running
         * import. Finished, queued or cancelled work drops out of the list.
         */
        fun allWorkersStatus(context: Context): Flow<List<WorkerEventData>> {
            return WorkManager.getInstance(context)
                .getWorkInfosByTagFlow(TAG)
                .map { workInfoList ->
                    Log.d("DownloadM3uWorker", "workStatus: $workInfoList")

                    workInfoList
                        .filter { it.state == WorkInfo.State.RUNNING }
                        .mapNotNull { it.progress.getString(PROGRESS_KEY) }
                        .map { WorkerEventData.fromJson(it) }
                        .filterNotNull()
                }
        }

        /**
         * Before the background coroutine enqueues the request there may be no WorkInfo for the
         * id. The null-safe state check drops those emissions along with all non-running states,
         * so nothing more is emitted after the work finishes.
         */
        private fun statusFlowById(context: Context, id: UUID): Flow<WorkerEventData> {
            return WorkManager.getInstance(context)
                .getWorkInfoByIdFlow(id)
                .filter { it?.state == WorkInfo.State.RUNNING }
                .mapNotNull { it.progress.getString(PROGRESS_KEY) }
                .map { WorkerEventData.fromJson(it) }
                .filterNotNull()
        }

        /**
         * یارمەتیدەر بۆ بڕگەکردنی پێکهاتەکان لە SaveEvent بۆ WorkerEventData
         */
        internal fun SaveEvent.toWorkerEventData(name: String, progress: Int = 0): WorkerEventData {
            // The when has no else branch, so every SaveEvent subtype must have a case here for
            // this to compile.
            return when (this) {
                is SaveEvent.Loading -> WorkerEventData.Loading(name, progress)
                is SaveEvent.Processing -> WorkerEventData.Processing(name, progress)
                is SaveEvent.Error -> WorkerEventData.Error(name)
                is SaveEvent.Success -> WorkerEventData.Success(name)
            }
        }
    }
}
