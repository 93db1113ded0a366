/*
 * Resolves a playlist Uri to a display name and an open stream, and turns every failure into
 * LocalFileParserResult.Error.
 */
package com.main.iptv.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.InputStream

sealed class LocalFileParserResult {
    /** [name]: the file's name without a playlist extension; [inSt]: its content. */
    data class Success(val name: String, val inSt: InputStream) : LocalFileParserResult()
    data object Error : LocalFileParserResult()
}

/** Opens a playlist picked by the user (content://) or written by the app (file://). */
object LocalFileParser {

    /**
     * runCatching turns any throw, such as a missing path or a provider that refuses access, into
     * Error.
     */
    fun parse(context: Context, uri: Uri): LocalFileParserResult = runCatching {
        val fileName = when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> File(uri.path!!).name
            else -> context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        } ?: uri.lastPathSegment ?: ""
        // The caller receives the open stream and must close it.
        val stream = context.contentResolver.openInputStream(uri) ?: return LocalFileParserResult.Error
        val extension = fileName.substringAfterLast('.', "").lowercase()
        // For example, list.M3U gives the extension m3u, and the name becomes list only if some
        // Format value equals m3u; otherwise the full name stays.
        val name = if (Format.entries.any { it.value == extension }) fileName.substringBeforeLast('.') else fileName
        LocalFileParserResult.Success(name, stream)
    }.getOrDefault(LocalFileParserResult.Error)
}
