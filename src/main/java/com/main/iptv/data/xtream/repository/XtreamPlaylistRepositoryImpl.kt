/*
 * Downloads an Xtream playlist from the server's get.php endpoint, saves the text in the app cache
 * directory and hands that file to DownloadM3uWorker, turning its events into XtreamResource
 * values. fetch first names the cache file with generatePlaylistName, then calls the API.
 * getResultUri later reads that name from a field shared by every fetch on this instance, so the
 * naming must happen before parseResult runs.
 */
package com.main.iptv.data.xtream.repository

import android.content.Context
import android.net.Uri

import com.main.iptv.data.xtream.XtreamResource
import com.main.iptv.data.xtream.api.XtreamPlaylistApi
import com.main.iptv.database.AppDatabase
import com.main.iptv.utils.workers.DownloadM3uWorker

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class XtreamPlaylistRepositoryImpl @Inject constructor(
    private val context: Context,
    private val xtreamPlaylistApi: XtreamPlaylistApi,
    private val appDatabase: AppDatabase
) : XtreamPlaylistRepository {

    companion object {
        private const val PLAYLIST_EXTENSION = ".m3u"
        private const val RESULT_CACHE_FILE = "XtreamPlaylist$PLAYLIST_EXTENSION"
    }

    /**
     * Cache file name written by generatePlaylistName and read by getResultUri; the default
     * applies until the first fetch.
     */
    private var localPlaylistName: String = RESULT_CACHE_FILE

    override suspend fun fetch(
        url: String,
        username: String,
        password: String,
        playlistName: String
    ): Flow<XtreamResource> = flow {
            emit(XtreamResource.Loading())

            generatePlaylistName(playlistName)

            val result = xtreamPlaylistApi.getPlaylist(
                "$url/get.php",
                username,
                password
            )

            // A failed response, a null body and an empty body all end as an Error without a
            // cause.
            if (result.isSuccessful) {
                result.body()?.let { body ->
                    if (!body.isNullOrEmpty()) {
                        // Each worker event maps to one result; Success carries the downloaded
                        // text, not the cached file.
                        emitAll(parseResult(body).map {
                            when (it) {
                                is DownloadM3uWorker.WorkerEventData.Error -> XtreamResource.Error()
                                is DownloadM3uWorker.WorkerEventData.Loading -> XtreamResource.Loading(progress = it.progress)
                                is DownloadM3uWorker.WorkerEventData.Processing -> XtreamResource.Loading(progress = it.progress)
                                is DownloadM3uWorker.WorkerEventData.Success -> XtreamResource.Success(body)
                            }
                        })
                    } else emit(XtreamResource.Error())
                } ?: emit(XtreamResource.Error())
            } else {
                emit(XtreamResource.Error())
            }
    }.catch { e ->
        // Any exception, including a network failure, ends the flow with an Error that carries
        // the cause; other throwables are rethrown.
        emit(XtreamResource.Error(e as? Exception ?: throw e))
    }

    private suspend fun getResultUri(
        data: String
    ): Uri? {

        fun getFile(): File? = context.cacheDir?.let {
            if (it.exists() || it.mkdirs()) {
                val target = File(it, localPlaylistName)
                val basePath = it.canonicalPath + File.separator
                // Canonical paths stop a name such as "../x" from writing outside the cache
                // directory; such a name yields null, and parseResult then emits an Error.
                if (target.canonicalPath.startsWith(basePath)) {
                    target.apply {
                        // Overwrites any earlier file with the same name.
                        writeText(data)
                    }
                } else null
            } else null
        }

        val file = withContext(Dispatchers.IO){
            getFile()
        }

        return file?.let { Uri.fromFile(it) }
    }

    private suspend fun parseResult(
        data: String
    ): Flow<DownloadM3uWorker.WorkerEventData> = flow {

        val fileUri = getResultUri(data)
        // A missing file ends this flow with one Error, and the worker is never started.
        if (fileUri == null) {
            emit(DownloadM3uWorker.WorkerEventData.Error("Xtream file uri null"))
            return@flow
        }

        emitAll(DownloadM3uWorker.start(
            context,
            DownloadM3uWorker.Parse.File(
                fileUri.toString(),
                true
            ),
            appDatabase
        ))
    }

    private fun generatePlaylistName(name: String) {
        val result = "$name$PLAYLIST_EXTENSION".run {
            // An empty name gives ".m3u", whose part before the extension is empty, so the default
            // is used; "news" gives "news.m3u".
            if (split(PLAYLIST_EXTENSION)[0].isEmpty()) RESULT_CACHE_FILE else this
        }
        localPlaylistName = result
    }
}
