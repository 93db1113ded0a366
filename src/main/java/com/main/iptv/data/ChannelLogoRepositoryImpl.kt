/*
 * Loads channel logos as Compose image state, backed by two byte-bounded memory caches and JPEG
 * files in the app cache directory. getImageFlow builds a job with a disk step and a network step,
 * hands it to the download queue and returns the flow that the queue gives back. The disk step
 * looks for the requested size in memory or on disk, then derives it from a stored original, and
 * returns false when neither is found. The network step downloads the image, writes the original
 * and any preview to disk, and emits the result, or Error on failure.
 */
package com.main.iptv.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.util.LruCache

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.main.iptv.base.share_entities.FileLoadState
import com.main.iptv.base.share_entities.LogoImageType
import com.main.iptv.base.share_interfaces.ChannelLogoRepository

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.net.URLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.annotation.Single

@Single([ChannelLogoRepository::class])
class ChannelLogoRepositoryImpl(
    private val context: Context
) : ChannelLogoRepository {

    private val _localScope = CoroutineScope(Dispatchers.IO)
    private val downloader = DownloadQueue()

    // LruCache sizing here counts bitmap bytes
    private val lruPrevCache = object : LruCache<String, Bitmap>(50 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }
    /**
     * 20,971,520 bytes; at 4 bytes per pixel, a 512x512 original takes 1,048,576, so about 20 fit.
     */
    private val lruFullSizeCache = object : LruCache<String, Bitmap>(20 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    override fun getImageFlow(
        imageUrl: String,
        localScope: CoroutineScope,
        imageType: LogoImageType
    ): StateFlow<FileLoadState<ImageBitmap>> {
        // An empty URL gets an Error flow directly and is never queued.
        if (imageUrl == "")
            return MutableStateFlow(FileLoadState.Error)

        val downloadJob = ImageJobData(
            id = imageUrl,
            diskIoJob = { flow ->
                var result = true
                val cache = getCachedBitmap(imageUrl, imageType)
                if (cache != null)
                    flow.emit(FileLoadState.Ok(cache.asImageBitmap()))
                else {
                    // A missing preview can still be built from a saved original, which avoids a
                    // download.
                    val noCache = getCachedBitmap(imageUrl, LogoImageType.NON)
                    if (noCache != null) {
                        // The resized bitmap is written to disk but not put into memory here; the
                        // next lookup decodes that file and caches it.
                        flow.emit(FileLoadState.Ok(resizeAndSave(noCache, imageUrl, imageType).asImageBitmap()))
                    } else
                        result = false
                }
                result
            },
            networkJob = { flow ->
                val bitmap = runCatching {
                    // NetCall is emitted before the blocking download, so collectors see a loading
                    // state; any exception, such as a timeout or malformed URL, leads to Error and
                    // a null bitmap.
                    flow.emit(FileLoadState.NetCall)
                    downloadBitmapFromUrl(imageUrl)
                }.getOrElse {
                    flow.emit(FileLoadState.Error)
                    null
                }
                bitmap?.let {
                    runCatching {
                        // Failures while resizing or converting are reported as Error rather than
                        // thrown.
                        flow.emit(FileLoadState.Ok(resizeAndSave(it, imageUrl, imageType).asImageBitmap()))
                    }.getOrElse { flow.emit(FileLoadState.Error) }
                }
            }
        )

        return downloader.addJobToQueue(downloadJob, localScope)
    }

    private fun getCachedBitmap(
        url: String,
        imageType: LogoImageType
    ): Bitmap? {
        // Memory is checked first, then the file named for this URL and type.
        var cache =
            when (imageType) {
                LogoImageType.PREV -> lruPrevCache.get(url)
                else -> lruFullSizeCache.get(url)
            }
        if (cache == null) {
            val imageFile = getFileByUrl(url, imageType.toPrefix())
            cache = if (imageFile.exists()) {
                runCatching {
                    // A decode failure, or a null from decodeFile, leaves the result null; only a
                    // decoded bitmap is put into the matching cache.
                    BitmapFactory.decodeFile(imageFile.path)
                        ?.also {
                            when (imageType) {
                                LogoImageType.PREV -> lruPrevCache.put(url, it)
                                else -> lruFullSizeCache.put(url, it)
                            }
                        }
                }.getOrNull()
            } else null
        }

        return cache
    }

    /**
     * @return resized Bitmap.
     * Save full size Bitmap and resized Bitmap.
     */
    private fun resizeAndSave(
        bitmap: Bitmap,
        imageUrl: String,
        imageType: LogoImageType
    ): Bitmap {
        // The original is always written first, even when only a preview was asked for, so later
        // requests for other sizes can reuse it.
        saveBitmapToFile(imageUrl, bitmap, LogoImageType.NON)
        val result = when (imageType) {
            // extractThumbnail scales and center-crops to exactly 200x200.
            LogoImageType.PREV -> ThumbnailUtils.extractThumbnail(bitmap, 200, 200)
            LogoImageType.NON -> bitmap
        }
        // For NON the original save above already wrote the file.
        if (imageType != LogoImageType.NON)
            saveBitmapToFile(imageUrl, result, imageType)

        return result
    }

    private fun saveBitmapToFile(url: String, bitmap: Bitmap, imageType: LogoImageType) {
        // Any write error is dropped; the caller still gets its bitmap.
        runCatching {
            val file = getFileByUrl(url, imageType.toPrefix())
            // The old file is deleted and recreated, so it is fully replaced.
            if (file.exists())
                file.delete()
            file.createNewFile()
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        }
    }

    private fun downloadBitmapFromUrl(imageUrl: String): Bitmap {

        val url = URL(imageUrl)
        val connection: URLConnection = url.openConnection()
        // Each limit is 15 seconds, applied separately to connecting and to each read.
        connection.connectTimeout = 15_000
        connection.readTimeout = 15_000

        // disable HTTP compression
        connection.setRequestProperty("Accept-Encoding", "identity")
        // connect
        connection.connect()

        val input = BufferedInputStream(connection.getInputStream(), 8192)

        return input.use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Files go to the app cache directory, which the system may clear.
     */
    private fun getFileByUrl(url: String, prefix: String): File {
        return File(
            context.cacheDir,
            saveName(url, prefix)
        )
    }

    /**
     * Keeps the last path segment with dots turned to underscores and dashes removed, then its
     * last 18 characters followed by a hex hash of the whole URL: "…/my-logo.png" gives
     * "mylogo_png_" plus that hash.
     */
    private fun saveName(url: String, prefix: String): String {
        // The prefix comes after the hash, so for a PREV request, "…/my-logo.png" ends in
        // "_cache_prev.jpeg".
        return url.split("/")
            .last()
            .replace(".", "_")
            .replace("-", "")
            .takeLast(18) + "_" + Integer.toHexString(url.hashCode()) + prefix
    }
}
