/*
 * Serves one media stream over local HTTP with NanoHTTPD and honours byte-range requests so a
 * receiver can seek. playVideo stores the stream, its length, its MIME type and a factory for
 * fresh streams, then starts the server, closing any previous run first. Each request goes through
 * serve, which returns either the whole stream or a 206 slice built from a new stream skipped to
 * the range start.
 */
package com.main.iptv.player.chrome_cast

import android.util.Log

import fi.iki.elonen.NanoHTTPD

import java.io.BufferedInputStream
import java.io.EOFException
import java.io.InputStream
import java.net.Socket

class WebServer(private val port: Int = 8080) : NanoHTTPD(port) {
    private var inputStream: BufferedInputStream? = null
    var totalBytes: Long = 0
    var type: String = "video/mp4"
    private var isRunning = false

    /**
     * Factory for a fresh stream over the same content; range responses require it, since each one
     * reads from its own stream.
     */
    var createInputStream: (() -> InputStream)? = null
    var currentResponse: Response? = null

    companion object {
        private const val TAG = "WebServer"
    }

    fun playVideo(
        fileInputStream: BufferedInputStream,
        totalBytes: Long,
        type: String,
        createInputStream: () -> InputStream,
    ) {
        try {
            if (isRunning) {
                Log.d(TAG, "Stopping existing connection")
                // Restarting a running server closes the old server and stream before the new ones
                // are stored.
                closeConnection()
            }
            inputStream = fileInputStream
            this.totalBytes = totalBytes
            this.createInputStream = createInputStream
            this.type = type
            start()
            isRunning = true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start web server", e)
            throw e
        }
    }

    fun closeConnection() {
        Log.d(TAG, "Closing connection")
        try {
            // Stops listening before closing the current response and stream; errors are logged
            // and swallowed, and isRunning stays true if any step throws.
            stop()
            closeAllConnections()
            currentResponse?.close()
            inputStream?.close()
            isRunning = false
        } catch (e: Exception) {
            Log.e(TAG, "Error closing connection", e)
        }
    }

    override fun stop() {
        super.stop()
    }

    override fun createClientHandler(
        finalAccept: Socket?,
        inputStream: InputStream?,
    ): ClientHandler {
        return super.createClientHandler(finalAccept, inputStream)
    }

    override fun serve(session: IHTTPSession): Response {
        Log.d(TAG, "Serving request: rangeHeader=${session.headers["range"]}")
        val rangeHeader = session.headers["range"]
        // A range of "bytes=0-" asks for everything, so it gets the plain 200 response, the same
        // as a request with no range.
        return if (rangeHeader != null && rangeHeader != "bytes=0-") {
            getPartialResponse(rangeHeader, type)
        } else {
            responseVideoStream(type)
        }
    }

    private fun responseVideoStream(type: String): Response {
        return newFixedLengthResponse(
            Response.Status.OK,
            type,
            createInputStream?.invoke() ?: inputStream,
            totalBytes
        ).apply {
            addHeader("Accept-Ranges", "bytes")
            addHeader("Content-Type", type)
        }
    }

    private fun getPartialResponse(rangeHeader: String, type: String): Response {
        val rangeValue = rangeHeader.trim { it <= ' ' }.substring("bytes=".length)
        // A suffix range counts from the end: with totalBytes 1000, "bytes=-50" gives start 950
        // and end 999.
        val (start, end) = if (rangeValue.startsWith("-")) {
            // Handle "-50" case (last 50 bytes)
            val lastBytes = rangeValue.substring(1).toLong() // Extract the number of bytes from the suffix
            Pair(totalBytes - lastBytes, totalBytes - 1) // Start from the calculated position to the end
        } else {
            val ranges = rangeValue.split("-")
            val startVal = ranges[0].toLong()
            // An open end means through the last byte: "bytes=500-" on 1000 bytes gives 500 to
            // 999.
            val endVal = if (ranges.size > 1 && ranges[1].isNotEmpty()) ranges[1].toLong() else totalBytes - 1
            Pair(startVal, endVal)
        }
        // Ends past the content are clamped: "bytes=900-2000" on 1000 bytes ends at 999.
        val endCap = if (end > totalBytes - 1) totalBytes - 1 else end
        val fileInputStream = createInputStream!!.invoke()

        // A start beyond the clamped end yields a 500 response, and the new stream is closed.
        return if (start <= endCap) {
            // Both ends are inclusive, so 950 to 999 is 50 bytes.
            val contentLength = endCap - start + 1

            // Skipping may fail on some streams; the failure is logged and an error is returned.
            try {
                skipFully(fileInputStream, start)
            }catch (e:Throwable){
                Log.d(TAG, "Failed to skip input stream: start=$start, end=$endCap, contentLength=$contentLength")
                runCatching { fileInputStream.close() }
                return newChunkedResponse(Response.Status.INTERNAL_ERROR, "text/html", null)
            }

            newFixedLengthResponse(
                Response.Status.PARTIAL_CONTENT,
                type,
                fileInputStream,
                contentLength
            ).apply {
                // Tells the client which slice it received, for example "bytes 950-999/1000".
                addHeader("Content-Range", "bytes $start-$endCap/$totalBytes")
                addHeader("Content-Type", type)
            }
        } else {
            runCatching { fileInputStream.close() }
            newChunkedResponse(Response.Status.INTERNAL_ERROR, "text/html", null)
        }
    }

    private fun skipFully(stream: InputStream, count: Long) {
        var remaining = count
        while (remaining > 0) {
            // skip may move fewer bytes than asked, or none; a zero result falls back to reading
            // one byte, and only the end of the stream throws.
            val skipped = stream.skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
            } else if (stream.read() != -1) {
                remaining--
            } else {
                throw EOFException("Stream ended before offset $count")
            }
        }
    }
}
