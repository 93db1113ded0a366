/*
 * Downloads a URL into a given file through OkHttp on the IO dispatcher and reports progress
 * through a callback. The body is streamed in buffer-sized chunks, and percent events are sent
 * only when the server states a length. The call ends with an Error or Success event. Failures are
 * reported as null rather than thrown.
 */
package com.main.iptv.data.net

import android.util.Log
import com.main.iptv.domain.entities.NetCallEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.koin.core.annotation.Single

@Single
class NetClient() {
    companion object {
        const val TAG = "NetClient"
    }
    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Connect and read timeouts are five minutes each, and one client serves every call of this
     * singleton.
     */
    private val okHttpClient =
        OkHttpClient().newBuilder()
            .connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .build()

    suspend fun downloadFile(
        url: String,
        cacheFile: File,
        progress: (NetCallEvent<File>) -> Unit = {}
    ): File? = withContext(Dispatchers.IO) {
        Log.d(TAG, "downloadFile: $url")
        return@withContext try {
            val request = Request.Builder().url(url).build()
            // execute() blocks, which is why the work runs under Dispatchers.IO.
            val response = okHttpClient.newCall(request).execute()
            val responseCode = response.code
            val responseBody = response.body
            val contentLength = responseBody?.contentLength() ?: -1L
            // Non-2xx or bodiless responses are closed here because the stream below is never
            // opened for them.
            if (responseCode !in 200..299 || responseBody == null) {
                Log.d(TAG, "downloadFile: responseCode: $responseCode")
                response.close()
                progress(NetCallEvent.Error)
                return@withContext null
            }
            responseBody.byteStream().use { inputStream ->
                FileOutputStream(cacheFile).use { outputStream ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var totalBytesRead: Long = 0
                    while (true) {
                        val bytesRead = inputStream.read(buffer)
                        if (bytesRead == -1) break
                        outputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        if (contentLength > 0) {
                            // Progress is sent only for a positive stated length. For example, 512
                            // of 2048 bytes gives 25; a length of -1 or 0 sends no Loading events.
                            val progressPercent = (totalBytesRead * 100 / contentLength).toInt()
                            progress(NetCallEvent.Loading(progressPercent))
                        }
                    }
                }
                // If zero bytes were written, the callback gets Error instead of Success, though
                // the file is still returned.
                if (cacheFile.length() == 0L) {
                    Log.d(TAG, "downloadFile: data is empty")
                    progress(NetCallEvent.Error)
                } else progress(NetCallEvent.Success(cacheFile))
            }
            return@withContext cacheFile
        } catch (e: Throwable) {
            Log.d(TAG, "downloadFile: $e")
            progress(NetCallEvent.Error)
            return@withContext null
        }
    }
}
