/*
 * Copies a bundled asset playlist into the app cache directory on a background thread, then passes
 * the saved file's URI to DownloadM3uWorker for parsing on an IO coroutine. downloadAssets drives
 * the whole flow, and parse and the random name helper are its steps. Calls share nothing except
 * the cache path.
 */
package com.main.iptv.utils.downlodaer

import android.content.Context
import android.net.Uri
import com.main.iptv.database.AppDatabase
import com.main.iptv.utils.workers.DownloadM3uWorker
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.concurrent.thread
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncPlaylistDownloader @Inject constructor(
    private val context: Context,
    private val appDatabase: AppDatabase
) {

    private val cacheDir by lazy { context.cacheDir.absolutePath }


    fun downloadAssets(
        assetsFileName: String = TEST_DEMO_LINK,
        filename: String? = null,
    ) {
        thread {
            val inputStream = context.assets.open(assetsFileName)

            // A null or empty filename falls back to a random name, so two calls without a name
            // write different files unless the random numbers collide.
            val saveFileName: String = filename.let {
                if (it != null) {
                    if (it.isEmpty())
                        generateRandomPlaylistName()
                    else
                        it
                } else
                    generateRandomPlaylistName()
            }


            val parentDir = File(cacheDir)
            val saveFile = File("${parentDir}/${saveFileName}")
            if (!parentDir.exists())
                parentDir.mkdir()

            // Both streams are closed by use after the copy, even if the copy throws.
            FileOutputStream(saveFile).use { out ->
                inputStream.use { inp ->
                    inp.copyTo(out)
                }
            }

            val uriFromFile = Uri.fromFile(saveFile).toString()

            parse(uriFromFile, appDatabase = appDatabase)
        }
    }


    private fun parse(url: String, appDatabase: AppDatabase) {
        CoroutineScope(Dispatchers.IO).launch {
            DownloadM3uWorker.start(
                context = context,
                parse = DownloadM3uWorker.Parse.File(
                    uri = url
                ),
                appDatabase = appDatabase
            )
        }
    }

    /**
     * The upper bound of nextInt is exclusive, so names run from "1000 Playlist" to "9999
     * Playlist".
     */
    private fun generateRandomPlaylistName() = "${Random.nextInt(1000, 10000)} Playlist"


    companion object {

        const val PLAYLIST_NAME = "Demo PlayList.m3u"

        const val TEST_DEMO_LINK = "test_link.m3u.m3u8"
    }
}
