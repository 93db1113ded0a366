/*
 * Sends app events as HTML-formatted messages to a Telegram chat through the Bot API sendMessage
 * endpoint. logEvent returns early when debugMode reports true; otherwise it puts the app name in
 * bold above the escaped event text and passes it to sendTelegramMessage. That method launches a
 * coroutine on the IO dispatcher, POSTs a JSON body with chat_id, text and parse_mode, and logs
 * whether the reply was HTTP 200. logEvent ignores the returned Job, so callers neither wait for
 * nor learn the result.
 */
package com.main.iptv.base.utils

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

object TelegramService {

    private const val TAG = "TelegramService"
    private const val botToken = "YOUR_BOT_TOKEN"
    private const val chatId = "YOUR_CHAT_ID"


    fun logEvent(event: String) {
        if (debugMode()) {
            Log.d(TAG, "release mode")
            return
        }

        // The bold tag is rendered because parse_mode is html below. The event text is escaped so
        // it is shown as plain text.
        val message = "<b>${appName()}</b>\n${escapeHtml(event)}"
        Log.d(TAG, "Telegram message: $message")
        sendTelegramMessage(message)
    }

    private fun appName(): String {
        return "IPTV7"
    }

    /**
     * Ampersands are replaced first so the ones added by &lt; and &gt; are not escaped again; for
     * example a<b&c becomes a&lt;b&amp;c.
     */
    private fun escapeHtml(text: String): String {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    }


    /**
     * Each call builds a fresh scope, so no caller lifecycle cancels the request.
     */
    private fun sendTelegramMessage(message: String): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val urlString = "https://api.telegram.org/bot$botToken/sendMessage"
            val url = URL(urlString)
            // If the connection is not an HttpURLConnection, the cast gives null and the block is
            // skipped without a request or a log line.
            val connection = url.openConnection() as? HttpURLConnection
            connection?.let {
                try {
                    it.requestMethod = "POST"
                    it.doOutput = true
                    it.setRequestProperty("Content-Type", "application/json")

                    val jsonBody = JSONObject().apply {
                        put("chat_id", chatId)
                        put("text", message)
                        put("parse_mode", "html")
                    }

                    val postData = jsonBody.toString().toByteArray(Charsets.UTF_8)

                    // use closes the stream after writing, and the body must be written before
                    // responseCode is read.
                    it.outputStream.use { os ->
                        os.write(postData)
                    }

                    // Reading responseCode sends the request and waits for the reply; only 200
                    // counts as success.
                    if (it.responseCode == HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "Message sent to Telegram successfully")
                    } else {
                        Log.d(
                            TAG,
                            "Failed to send the message to Telegram. Status code: ${it.responseCode}",
                        )
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "Error sending message to Telegram: $e")
                } finally {
                    // Runs after success or a caught exception, releasing the connection either
                    // way.
                    it.disconnect()
                }
            }
        }
    }

    private fun debugMode(): Boolean {
        return false
    }
}
