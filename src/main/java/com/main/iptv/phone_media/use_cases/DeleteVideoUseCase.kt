/*
 * Deletes a phone video by its media id, then has the repository reload its video data after a
 * short delay. onCreate must run first, as a lifecycle observer of an AppCompatActivity: it stores
 * the activity and registers the launcher that call uses. On API 30 and above, each delete goes
 * through a system confirmation dialog and the refresh happens in the launcher callback. Below
 * that, the delete runs directly, and pendingDeleteId carries the id across a consent prompt so
 * that the callback can run call again.
 */
package com.main.iptv.phone_media.use_cases

import android.app.RecoverableSecurityException
import android.content.Context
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single

@Single
class DeleteVideoUseCase(
    private val context: Context,
    private val repository: PhoneMediaRepository,
) : DefaultLifecycleObserver{

    lateinit var activity: AppCompatActivity
    private lateinit var writePermissionLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * This is set only when an API 29 delete asked for consent. It is cleared before the retry, so
     * a later confirmed result just refreshes.
     */
    private var pendingDeleteId: Long? = null

    /**
     * The refresh coroutines run on the main dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The cast throws if the owner is not an AppCompatActivity.
        activity = owner as AppCompatActivity

        writePermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
        ) {
            Log.d(TAG, "Delete video result: $it")
            // The list is refreshed only when the user confirms; a cancelled request changes
            // nothing. A delete that waited for the user's consent (API 29) runs again.
            if (it.resultCode == AppCompatActivity.RESULT_OK) {
                val retryId = pendingDeleteId
                pendingDeleteId = null
                // With no pending id, for example after an API 30 delete dialog, the callback
                // refreshes after a 100 ms pause instead.
                if (retryId != null) call(retryId) else scope.launch {
                    delay(100)
                    repository.refreshVideoData()
                }
            }

        }
    }


    fun call(mediaInt: Long) {
        Log.d(TAG, "Deleting video with id $mediaInt")
        val mediaData = MediaFileUtil.getMediaDataFromId(context, mediaInt)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // The system does the actual deletion once the user confirms, so there is no refresh
            // here.
            val pendingIntent = MediaStore.createDeleteRequest(context.contentResolver, listOf(mediaData.contentUri))
            val intentSender = pendingIntent.intentSender
            writePermissionLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
        } else {
            // Older versions delete directly. On API 29 a video the app does not own asks the
            // user first; any other failure is logged and swallowed, and the list is then not
            // refreshed.
            try {
                context.contentResolver.delete(mediaData.contentUri, null, null)
                Log.d(TAG, "Video deleted")
                scope.launch {
                    delay(100)
                    repository.refreshVideoData()
                }

            } catch (t: Throwable) {
                Log.e(TAG, "Error deleting video", t)
                // Only a RecoverableSecurityException on Q or later leads to a prompt. Any other
                // error stops at the log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && t is RecoverableSecurityException) {
                    pendingDeleteId = mediaInt
                    writePermissionLauncher.launch(IntentSenderRequest.Builder(t.userAction.actionIntent.intentSender).build())
                }
            }
        }
    }

    companion object {
        const val TAG = "DeleteVideoUseCase"
    }
}
