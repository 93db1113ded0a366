/*
 * Renames a video on the device and reports the outcome as a Boolean on rezEvent. On Android R and
 * later, call stores the new name and the item's content URI, then asks the user for write access
 * through a MediaStore write request. The result callback registered in onCreate applies the
 * rename through the content resolver and then rescans the file. Below R, call renames the file on
 * disk directly and rescans it. onCreate must run on an AppCompatActivity before call is used on R
 * and later, because only onCreate assigns the launcher.
 */
package com.main.iptv.phone_media.use_cases

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.main.iptv.phone_media.PhoneMediaRepository
import com.main.iptv.phone_media.utils.MediaFileUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single

/**
 * As a single shared instance, newMediaName and uriToRename are common to all callers, so a second
 * call made before the first permission result arrives overwrites them.
 */
@Single
class RenameVideoUseCase(
    private val context: Context,
    private val repository: PhoneMediaRepository,
) : DefaultLifecycleObserver {

    private val scope = CoroutineScope(Dispatchers.Main)

    private val contentResolver: ContentResolver = context.contentResolver

    /**
     * Has no replay and no extra buffer, so emit suspends until collectors receive the value, and
     * a value emitted while nothing collects is lost.
     */
    val rezEvent = MutableSharedFlow<Boolean>()

    private lateinit var writePermissionLauncher: ActivityResultLauncher<IntentSenderRequest>
    private var newMediaName = ""
    private var uriToRename: Uri? = null

    /**
     * Reads the DATA column of the first row only. It returns null when the query gives no cursor
     * or no rows, and use closes the cursor either way.
     */
    private fun queryFilePath(uri: Uri): String? =
        contentResolver.query(uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null)?.use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Throws ClassCastException if the owner is not an AppCompatActivity; registering here in
        // onCreate meets the rule that launchers be registered before the activity starts.
        writePermissionLauncher = (owner as AppCompatActivity).registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // With no pending URI the callback emits false instead of updating anything.
                uriToRename?.let { uri ->
                    try {
                        val values = ContentValues().apply {
                            put(MediaStore.Video.Media.DISPLAY_NAME, newMediaName)
                            // The name is written with IS_PENDING set, and the second update
                            // clears it to 0 so the item becomes visible again.
                            put(MediaStore.Video.Media.IS_PENDING, 1)
                        }
                        contentResolver.update(uri, values, null, null)

                        values.clear()
                        values.put(MediaStore.Video.Media.IS_PENDING, 0)
                        contentResolver.update(uri, values, null, null)

                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(queryFilePath(uri) ?: uri.path),
                            arrayOf("video/*")
                        ) { path, uri ->
                            Log.d("RenameVideoUseCase", "Media scan completed: $uri")
                        }

                        // scanFile runs asynchronously, so true is emitted without waiting for the
                        // scan callback.
                        scope.launch {
                            rezEvent.emit(true)
                        }
                    } catch (e: Exception) {
                        Log.e("RenameVideoUseCase", "Failed to rename: ${e.message}")
                        scope.launch {
                            rezEvent.emit(false)
                        }
                    }
                } ?: scope.launch {
                    rezEvent.emit(false)
                }
            } else {
                // A denied or cancelled permission dialog yields false.
                scope.launch {
                    rezEvent.emit(false)
                }
            }
        }
    }

    fun call(mediaId: Long, newName: String) {
        try {
            val rez = MediaFileUtil.getMediaDataFromId(context, mediaId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                newMediaName = newName
                uriToRename = rez.contentUri

                // Only starts the permission flow; the actual rename happens later in the launcher
                // callback from onCreate.
                val intent = MediaStore.createWriteRequest(
                    contentResolver, listOf(rez.contentUri)
                )
                val sender = IntentSenderRequest.Builder(intent).build()

                writePermissionLauncher.launch(sender)

            } else {
                // Replaces the text between the last slash and the last dot, keeping the
                // extension. For example, "/sdcard/Movies/clip.mp4" has its last slash at 14 and
                // its last dot at 19, so range 15..18 ("clip") becomes newName. A path with no dot
                // gives an invalid range, which throws into the outer catch and emits false.
                val newPath = rez.pathSdk29.replaceRange(
                    range = (rez.pathSdk29.lastIndexOf("/") + 1)..(rez.pathSdk29.lastIndexOf(".") - 1),
                    replacement = newName
                )
                try {
                    // renameTo reports failure by returning false rather than throwing, and that
                    // value is what gets emitted below.
                    val renamed = File(rez.pathSdk29).renameTo(File(newPath))
                    Log.d(
                        "RenameVideoUseCase",
                        "renameRez: $renamed"
                    )

                    // Scans both the old path and the new path so the media store can drop the old
                    // entry and index the renamed file.
                    MediaScannerConnection.scanFile(
                        context, arrayOf(
                            rez.pathSdk29
                        ), null, null
                    )

                    MediaScannerConnection.scanFile(
                        context, arrayOf(
                            File(newPath).path
                        ), null, null
                    )

                    MediaScannerConnection.scanFile(
                        context, arrayOf(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI.path
                        ), null, null
                    )

                    scope.launch {
                        rezEvent.emit(renamed)
                    }
                } catch (e: Throwable) {
                    Log.d("RenameVideoUseCase", "call: ${e.message}")
                    scope.launch {
                        rezEvent.emit(false)
                    }
                }
            }
        } catch (e: Throwable) {
            Log.d("RenameVideoUseCase", "call: ${e.message}")
            scope.launch {
                rezEvent.emit(false)
            }
        }
    }
}
