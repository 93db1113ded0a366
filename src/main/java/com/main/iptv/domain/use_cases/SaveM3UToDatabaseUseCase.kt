/*
 * Imports an M3U playlist, from a URL or from a local file, into the database. The playlist is
 * written to a cache file, and its channels are inserted in batches under a playlist row whose
 * saveState tracks the import. fromUrl and fromFile each create or reuse that row through
 * saveToDatabase and store it in currentPlayList. They then fill the cache file and hand it to
 * processFile, which parses the file line by line and ends in handleProcessingResult. One Mutex
 * serialises every change to the shared playlist row, whether it comes from download progress
 * callbacks, batch inserts or error cleanup.
 */
package com.main.iptv.domain.use_cases

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.main.iptv.base.R
import com.main.iptv.base.share_entities.SaveEvent
import com.main.iptv.base.share_interfaces.NotificationSender
import com.main.iptv.base.utils.isInternetAvailable
import com.main.iptv.data.net.NetClient
import com.main.iptv.database.AppDatabase
import com.main.iptv.database.ChannelDb
import com.main.iptv.database.PlayListDb
import com.main.iptv.domain.entities.NetCallEvent
import com.main.iptv.utils.ChannelParseData
import com.main.iptv.utils.LocalFileParser
import com.main.iptv.utils.LocalFileParserResult
import com.main.iptv.utils.M3UParser

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.koin.core.annotation.Factory

@Factory
class SaveM3UToDatabaseUseCase(
    private val context: Context,
    private val appDatabase: AppDatabase,
    private val netClient: NetClient,
    val notificationSender: NotificationSender
) {
    /**
     * IO scope for fire-and-forget work started from callbacks, such as progress row updates,
     * error cleanup and notifications posted to Main.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var mutex = Mutex()
    /**
     * Playlist row that onLoading updates; it is assigned under the mutex once the row exists.
     */
    private var currentPlayList: PlayListDb? = null
    private var lastSaveTime = System.currentTimeMillis()

    suspend fun fromUrl(
        url: String,
        name: String,
        progress: (event: SaveEvent) -> Unit
    ) {
        // Returns a fresh row in Loading state, or an existing row for the same URL that is still
        // Loading or Processing.
        val currentPlayList = saveToDatabase(url, name, false, false)
        mutex.withLock {
            this.currentPlayList = currentPlayList
        }

        withContext(Dispatchers.Main) {
            notificationSender.sendStartDownloadNotification()
        }
        val cacheFile = createCacheFile()
        // A null result, after the Error branch below has run, ends the import without parsing.
        val cachedFile = netClient.downloadFile(url, cacheFile) {
            when (it) {
                is NetCallEvent.Loading -> {
                    onLoading(progress = it.progress)
                    progress(SaveEvent.Loading(it.progress))
                }

                is NetCallEvent.Success -> {
                    progress(SaveEvent.Success)
                }

                NetCallEvent.Error -> {
                    scope.launch(Dispatchers.Main) {
                        notificationSender.sendDownloadErrorNotification()
                    }
                    // Uses the local row from saveToDatabase, not the field, so cleanup targets
                    // this call's row.
                    onError(currentPlayList)
                    progress(SaveEvent.Error)
                    // The message tells a download failure apart from having no connection, based
                    // on connectivity at the moment of failure.
                    val error = if (context.isInternetAvailable()) R.string.error_while_downloading_file
                    else R.string.check_your_internet_connection
                    scope.launch(Dispatchers.Main) {
                        Toast.makeText(context, context.getString(error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } ?: return

        processFile(cachedFile, false, currentPlayList, progress)
    }

    suspend fun fromFile(
        uriString: String,
        isXtream: Boolean = false,
        progress: (event: SaveEvent) -> Unit
    ) {
        progress(SaveEvent.Processing(0))

        // onError here receives whatever row an earlier call stored in the field; when none was
        // stored, no row is changed.
        val pUri = runCatching { Uri.parse(uriString) }.getOrNull() ?: run {
            progress(SaveEvent.Error)
            scope.launch(Dispatchers.Main) {
                notificationSender.sendProcessingErrorNotification()
            }
            onError(currentPlayList)
            return
        }

        val result = LocalFileParser.parse(context, pUri)
        when (result) {
            is LocalFileParserResult.Error -> {
                progress(SaveEvent.Error)
                scope.launch(Dispatchers.Main) {
                    notificationSender.sendProcessingErrorNotification()
                }
                // No row has been created yet at this point, so there is nothing to mark or
                // delete.
                onError(null)
                return
            }

            is LocalFileParserResult.Success -> {
                val currentPlayList = saveToDatabase(uriString, result.name, true, isXtream)
                mutex.withLock {
                    this.currentPlayList = currentPlayList
                }
                val cacheFile = createCacheFile()
                // If copying fails, the cache file is deleted, FileReader in processFile then
                // throws, and the import ends as an error.
                writeCacheFile(result.inSt, cacheFile.absolutePath)
                processFile(cacheFile, isXtream, currentPlayList, progress)
            }
        }
    }

    private suspend fun saveToDatabase(
        url: String,
        name: String,
        isFromFile: Boolean,
        isXtream: Boolean
    ): PlayListDb {
        return withContext(Dispatchers.IO) {
            val existingPlaylist = appDatabase.playListDao().getPlayListByUrlOrUri(url)

            // A row for the same URL or URI that is mid-import is reused as is; a finished or
            // failed one is deleted and recreated.
            if (existingPlaylist != null) {
                if (existingPlaylist.saveState is SaveEvent.Loading ||
                    existingPlaylist.saveState is SaveEvent.Processing
                ) {
                    return@withContext existingPlaylist
                } else {
                    appDatabase.playListDao().delete(existingPlaylist)
                }
            }

            // Id 0 lets the DAO assign the key, and the returned id is written back so later
            // update and delete calls hit this row.
            val playList = PlayListDb(
                id = 0,
                saveDate = System.currentTimeMillis(),
                isFav = false,
                downloadUrlOrUrl = url,
                fromFile = isFromFile,
                name = name,
                saveState = SaveEvent.Loading(),
                channelsCount = 0,
                isXtream = isXtream,
            )

            val insertedId = appDatabase.playListDao().insert(playList)
            playList.id = insertedId
            playList
        }
    }

    private suspend fun processFile(
        cacheFile: File,
        isXtream: Boolean = false,
        currentPlayList: PlayListDb,
        progress: (event: SaveEvent) -> Unit,
    ) = withContext(Dispatchers.IO) {
        var totalChannels = 0
        var isError = false
        // progress is the share of the file read so far
        val fileLength = max(1L, cacheFile.length())
        var readChars = 0L

        try {
            BufferedReader(FileReader(cacheFile), 8192).use { reader ->
                val batch = mutableListOf<ChannelParseData>()
                var hasExtM3U = false
                val currentExtInf = StringBuilder()

                reader.lineSequence().forEach { line ->
                    readChars += line.length + 1
                    when {
                        line.startsWith("#EXTM3U") -> {
                            hasExtM3U = true
                        }

                        // Each #EXTINF line closes the previous channel block and starts a new
                        // one, so a channel is parsed only once its URL lines have been collected.
                        line.startsWith("#EXTINF") -> {
                            // Process previous channel if exists
                            if (currentExtInf.isNotEmpty()) {
                                M3UParser.parseChannelDataFromString(
                                    currentExtInf.toString()
                                )?.let { channelData ->
                                    batch.add(channelData)

                                    // Channels are stored in groups of 500 to bound memory; a
                                    // parse result of null is dropped without counting.
                                    if (batch.size >= 500) {
                                        // totalChannels is passed before it is increased. On the
                                        // second flush, currentTotal is 500, so the row gets
                                        // channelsCount 1000.
                                        val percent = (readChars * 100 / fileLength).toInt().coerceIn(0, 100)
                                        processBatch(batch, currentPlayList, isXtream, totalChannels, percent)
                                        totalChannels += batch.size
                                        progress(SaveEvent.Processing(percent))
                                        batch.clear()
                                        System.gc()
                                    }
                                }
                            }

                            currentExtInf.clear()
                            currentExtInf.append(line).append('\n')
                        }

                        // Non-#EXTINF lines join the current block only after a #EXTM3U header has
                        // been seen; blank lines are always skipped.
                        hasExtM3U && line.isNotBlank() -> {
                            currentExtInf.append(line).append('\n')
                        }
                    }
                }

                // The last block has no following #EXTINF to trigger it, so it is parsed here.
                if (currentExtInf.isNotEmpty()) {
                    M3UParser.parseChannelDataFromString(
                        currentExtInf.toString(),
                    )?.let { channelData ->
                        batch.add(channelData)
                    }
                }

                if (batch.isNotEmpty()) {
                    // The final partial batch reports 100 percent, since the whole file has been
                    // read.
                    processBatch(batch, currentPlayList, isXtream, totalChannels, 100)
                    totalChannels += batch.size
                }
            }

            // A file that parsed to zero channels counts as a failure.
            isError = totalChannels == 0

        } catch (e: Exception) {
            Log.e("SaveM3UToDatabaseUseCase", "Error processing file: ${e.message}")
            isError = true
        } finally {
            try {
                cacheFile.delete()
            } catch (e: Exception) {
                Log.e("SaveM3UToDatabaseUseCase", "Error deleting cache file: ${e.message}")
            }
        }

        handleProcessingResult(
            isError = isError,
            totalChannels = totalChannels,
            currentPlayList = currentPlayList,
            progress = progress
        )
    }

    suspend fun processBatch(
        batch: List<ChannelParseData>,
        playList: PlayListDb,
        isXtream: Boolean,
        currentTotal: Int,
        percent: Int,
    ) {
        // Conversion happens outside the lock so the mutex is held only for the database writes.
        val channelsDb = toDbData(batch, playList.id, isXtream)
        mutex.withLock {
            // The row is updated before its channels are inserted, both within one lock so
            // download or error writers cannot interleave.
            playList.channelsCount = currentTotal + batch.size
            playList.saveState = SaveEvent.Processing(percent)
            appDatabase.playListDao().update(playList)
            appDatabase.channelDao().insertList(channelsDb)
        }
    }

    suspend fun handleProcessingResult(
        isError: Boolean,
        totalChannels: Int,
        currentPlayList: PlayListDb,
        progress: (event: SaveEvent) -> Unit,
    ) {
        if (isError || totalChannels == 0) {
            mutex.withLock {
                currentPlayList.saveState = SaveEvent.Error
            }
            progress(SaveEvent.Error)
            // The row keeps the Error state for five seconds before it is deleted.
            appDatabase.playListDao().insert(currentPlayList)
            delay(5000)
            appDatabase.playListDao().delete(currentPlayList)
        } else {
            mutex.withLock {
                currentPlayList.channelsCount = totalChannels
                currentPlayList.saveState = SaveEvent.Success
            }
            appDatabase.playListDao().update(currentPlayList)
            // The notification is ended on the Main thread before the caller hears of success.
            withContext(Dispatchers.Main) {
                notificationSender.endProcessing()
            }
            progress(SaveEvent.Success)
        }
    }

    private fun onLoading(progress: Int) {
        // Each progress event launches its own coroutine, which writes the percentage to the
        // stored row under the mutex.
        scope.launch {
            mutex.withLock {
                currentPlayList?.let {
                    it.saveState = SaveEvent.Loading(progress)
                    appDatabase.playListDao().update(it)
                }
            }
        }
    }

    private fun onError(item: PlayListDb?) {
        scope.launch {
            // The lock is held through the one-second delay, so other row writers wait until the
            // failed row is gone.
            mutex.withLock {
                item?.run {
                    try {
                        saveState = SaveEvent.Error
                        appDatabase.playListDao().update(this)
                        delay(1000)
                        appDatabase.playListDao().delete(this)
                    } catch (e: Throwable) {
                        Log.e("SaveM3UToDatabaseUseCase", "onError: $e")
                    }
                }
            }
        }
    }

    private fun toDbData(list: List<ChannelParseData>, playListId: Long, isXtream: Boolean): List<ChannelDb> {
        // Every channel in a batch shares one creation time; watch and favourite dates start at 0.
        val timeCreated = System.currentTimeMillis()
        return list.map {
            ChannelDb(
                playListId = playListId,
                saveDate = timeCreated,
                lastWatchedDate = 0,
                isFavDate = 0,
                name = it.name,
                language = it.language,
                country = it.country,
                tag = it.tag,
                logo = it.logo,
                url = it.url,
                channelUrl = it.channelUrl,
                isXtream = isXtream
            )
        }
    }

    private suspend fun writeCacheFile(inputStream: InputStream, cacheFilePath: String) {
        val cacheFile = File(cacheFilePath)
        // Any existing file at the path is removed first, so the copy never appends to old data.
        if (cacheFile.exists()) {
            cacheFile.delete()
        }

        try {
            BufferedOutputStream(FileOutputStream(cacheFile)).use { outputStream ->
                val buffer = ByteArray(8 * 1024)
                var bytesRead: Int
                // Copies in 8 KiB chunks until read returns -1 at end of stream.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
            Log.d("CacheFile", "Cache file written successfully")
        } catch (e: IOException) {
            Log.e("CacheFile", "Error writing cache file: ${e.message}")
            // A partial file is removed on failure; the input stream is closed in every case.
            cacheFile.delete()
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                Log.e("CacheFile", "Error closing input stream: ${e.message}")
            }
        }
    }

    private fun createCacheFile(): File {
        val timestamp = System.currentTimeMillis()
        // The name comes from the current milliseconds; the File is only a path here, and nothing
        // is created on disk.
        val cacheFile = File(context.cacheDir, "${timestamp}_file.tmp")
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
        return cacheFile
    }

}
