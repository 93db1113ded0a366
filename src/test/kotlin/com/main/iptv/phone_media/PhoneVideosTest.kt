/*
 * Tests the phone-media use cases against a ContentProvider registered under the media authority,
 * which serves the video rows held in a static list. Each test refills that list with four videos,
 * registers the provider, grants READ_MEDIA_VIDEO if asked to, and starts Koin with the
 * phone-media module; Koin is stopped after each test. The use cases are fetched from Koin and
 * checked for folder counts, listing, case-insensitive search, permission handling, rename and
 * delete. For rename and delete, the provider's call returns a PendingIntent in place of the
 * system dialog, and allow() then completes every pending activity result with RESULT_OK.
 */
package com.main.iptv.phone_media

import android.Manifest
import android.content.ContentProvider
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import com.main.iptv.phone_media.use_cases.DeleteVideoUseCase
import com.main.iptv.phone_media.use_cases.RenameVideoUseCase
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.share_entities.local_media.VideoFolderData
import com.main.iptv.phone_media.entities.MediaState
import com.main.iptv.phone_media.use_cases.GetPhoneMediaFoldersUseCase
import com.main.iptv.phone_media.use_cases.GetVideoListUseCase
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.ui.dialogs.RequestAccessToVideosDialog
import androidx.activity.compose.setContent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.ksp.generated.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device's MediaStore, with the video rows a test gives it. */
class TestMediaStore : ContentProvider() {
    /**
     * Always reports a successful start, so the provider can be registered.
     */
    override fun onCreate() = true
    /**
     * Ignores the selection and sort order; when args is given, the query keeps only the row whose
     * _id as a string equals args[0].
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            // Each row supplies the projection's columns in that order; a column the row lacks
            // becomes null.
            rows.filter { args == null || it["_id"].toString() == args[0] }.forEach { row -> addRow(projection!!.map { row[it] }) }
        }
    /**
     * Every row is reported with the same MIME type.
     */
    override fun getType(uri: Uri) = "video/mp4"
    /**
     * Inserting does nothing and returns no URI.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    /**
     * Always reports that no rows were deleted, so a test removes its rows from the list itself.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    /**
     * Only a new _display_name is applied, and it is written to the row's title.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val id = uri.lastPathSegment!!.toLong()
        // Returns 0 and changes nothing when the values carry no display name.
        val name = values?.getAsString("_display_name") ?: return 0
        // Both sides are boxed Longs, so equals compares the values; the other rows are kept as
        // they are.
        rows.replaceAll { if (it["_id"] == id) it + ("title" to name) else it }
        // Notifies observers of the URI so that the app can rescan and show the new title.
        context!!.contentResolver.notifyChange(uri, null)
        return 1
    }

    // MediaStore.createWriteRequest / createDeleteRequest: the system's confirmation dialog
    override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
        // The result is a PendingIntent for an Intent whose action is the method name, returned
        // under the "result" key.
        putParcelable("result", PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
    }

    companion object {
        // read by the app's scans on its IO threads while a test changes it
        val rows = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()
        /**
         * The size grows with the id, for example 3000 bytes for id 3, and the path is
         * /sdcard/<folder>/<title>.mp4.
         */
        fun video(id: Long, title: String, folder: String, duration: Long) = mapOf(
            "_id" to id, "_size" to 1000L * id, "title" to title, "bucket_display_name" to folder,
            "date_modified" to 1_700_000_000L, "duration" to duration, "_data" to "/sdcard/$folder/$title.mp4", "resolution" to "1280x720",
        )
    }
}

// The test starts Koin as App does
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhoneVideosTest {

    /**
     * Every test must call this first, since it fills the store and starts Koin.
     */
    private fun start(granted: Boolean) {
        // The list lives in a companion object and outlasts each test, so it is cleared before
        // refilling.
        TestMediaStore.rows.clear()
        // Two videos go in Camera and two in Movies, one of which, glitch, lasts only 5 ms.
        TestMediaStore.rows += listOf(
            TestMediaStore.video(1, "trip to sea", "Camera", 60_000),
            TestMediaStore.video(2, "birthday", "Camera", 30_000),
            TestMediaStore.video(3, "movie night", "Movies", 7_200_000),
            TestMediaStore.video(4, "glitch", "Movies", 5),
        )
        // Registers the provider under the media authority, where the app's media URIs point.
        Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        // Without this grant the use cases report NeedPermission.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // Adds the phone-media module to the app's usual Koin setup.
        AppKoin.start(more = arrayOf(PhoneMediaModule().module))
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun foldersWithCountsVideosOfAFolderAndSearch() {
        start(granted = true)
        val folders = GlobalContext.get().get<GetPhoneMediaFoldersUseCase>()
        val videos = GlobalContext.get().get<GetVideoListUseCase>()
        // The scan runs off the test thread, so this waits for the first Ok.
        AppKoin.waitFor { folders.callFlow(null).value is MediaState.Ok }

        // a video of 5 ms is not listed
        val byFolder = (folders.callFlow(null).value as MediaState.Ok<List<VideoFolderData>>).data.associate { it.title to it.items }
        // Movies counts 1 because the 5 ms video is left out.
        assertEquals(mapOf("Camera" to 2, "Movies" to 1), byFolder)
        // A direct call for one folder, without a search.
        val camera = runBlocking { videos.call(folderName = "Camera") } as MediaState.Ok<List<LocalVideoData>>
        // Store order is kept: id 1, then id 2.
        assertEquals(listOf("trip to sea", "birthday"), camera.data.map { it.fileName })
        // The URI is the external video content URI with the row id appended.
        assertEquals("content://media/external/video/media/1", camera.data[0].uri.toString())
        // 60_000 ms is one minute, shown as "01:00".
        assertEquals("01:00", camera.data[0].durationUI)

        // The upper-case query still finds "trip to sea", so the match ignores case.
        val search = videos.callFlow("Camera", MutableStateFlow("TRIP")).value as MediaState.Ok<List<LocalVideoData>>
        assertEquals(listOf("trip to sea"), search.data.map { it.fileName })
        // The folder search "mov" keeps only Movies.
        val folderSearch = runBlocking { folders.call("mov") } as MediaState.Ok<List<VideoFolderData>>
        assertEquals(listOf("Movies"), folderSearch.data.map { it.title })
    }

    @Test
    fun withoutThePermissionTheListAsksForIt() {
        start(granted = false)
        val videos = GlobalContext.get().get<GetVideoListUseCase>()
        // Without access, the video list settles on NeedPermission.
        AppKoin.waitFor { videos.callFlow().value is MediaState.NeedPermission }
        // The folder list reports the same state.
        assertTrue(GlobalContext.get().get<GetPhoneMediaFoldersUseCase>().callFlow(null).value is MediaState.NeedPermission)
        // a search typed before access is given filters the folders once they load
        val searched = GlobalContext.get().get<GetPhoneMediaFoldersUseCase>().callFlow(MutableStateFlow("mov"))
        // Access is then granted while the flow is alive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // The repository is asked to rescan after the grant.
        GlobalContext.get().get<PhoneMediaRepository>().refreshVideoData()
        // Waits up to 20 s for the first Ok state from the flow created earlier.
        val loaded = runBlocking { withTimeout(20_000) { searched.first { it is MediaState.Ok } } } as MediaState.Ok
        // The query given before the grant is applied to the folders that load afterwards.
        assertEquals(listOf("Movies"), loaded.data.map { it.title })

        // after a permanent denial the access dialog shows its heading
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(com.main.iptv.base.R.style.Theme_IPTV_7) }.setup().get()
        // Both of the dialog's callbacks are no-ops.
        activity.setContent { RequestAccessToVideosDialog({}, {}) }
        // The tree is idled before its texts are read.
        assertTrue("Allow access to videos and photos" in ComposeTree(activity).apply { idle() }.texts())
    }

    /** The user allows what the system's media dialog asks. */
    private fun allow(activity: ComponentActivity) {
        // Pending results are read from the activity's registry, through its private fields.
        val registry = activity.activityResultRegistry
        // Reads a private field of ActivityResultRegistry by name, casting it to the caller's
        // type.
        fun <T> field(name: String) = ActivityResultRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }.get(registry) as T
        // Maps each launcher key to its request code.
        val keyToRc = field<Map<String, Int>>("keyToRc")
        // The keys are copied before any result is dispatched, and each launched key then gets
        // RESULT_OK with an empty Intent.
        field<List<String>>("launchedKeys").toList().forEach { registry.dispatchResult(keyToRc[it]!!, android.app.Activity.RESULT_OK, Intent()) }
    }

    @Test
    fun renameAndDeleteAVideoThroughTheUseCases() {
        start(granted = true)
        val videos = GlobalContext.get().get<GetVideoListUseCase>()
        val rename = GlobalContext.get().get<RenameVideoUseCase>()
        val delete = GlobalContext.get().get<DeleteVideoUseCase>()
        // the activity hands its lifecycle to the use cases, which register for the system dialogs
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.main.iptv.base.R.style.Theme_IPTV_7)
        // The observers are added before setup, so the use cases see the activity's creation and
        // can register their result launchers while registering is still allowed.
        controller.get().lifecycle.addObserver(rename)
        controller.get().lifecycle.addObserver(delete)
        // setup creates, starts and resumes the activity.
        val activity = controller.setup().get()
        // Returns null while the list is not Ok, which keeps the waits polling.
        fun camera() = (runBlocking { videos.call(folderName = "Camera") } as? MediaState.Ok)?.data?.map { it.fileName }
        // the videos screen rescans when it opens (again here until the scan has seen the store)
        AppKoin.waitFor {
            GlobalContext.get().get<PhoneMediaRepository>().refreshVideoData()
            camera() == listOf("trip to sea", "birthday")
        }

        // Asks to rename video 2 to "party"; the change is made only once the request is allowed.
        rename.call(2, "party")
        // The allowed result is what applies the new title through the provider's update.
        allow(activity)
        AppKoin.waitFor { camera() == listOf("trip to sea", "party") }

        // Asks to delete video 1.
        delete.call(1)
        // The provider's delete removes nothing, so the row is taken out by hand before the result
        // is allowed.
        TestMediaStore.rows.removeAll { it["_id"] == 1L }
        allow(activity)
        // Camera then lists only the renamed video.
        AppKoin.waitFor { camera() == listOf("party") }
    }
}
