/*
 * Tests importing playlists into the app database and reading them back through the channels
 * repository. The imports run against a local server started on a free port from ../stubs/data.
 * setUp grants the notification permission and starts the server. It then reads the lazy app,
 * which starts Koin with a notification sender whose calls are recorded. Imports finish in the
 * background, so the helpers poll the playlist table until a row reaches Success. tearDown stops
 * the server and Koin after each test.
 */
package com.main.iptv.data

import android.net.Uri
import com.main.iptv.base.share_entities.SaveEvent
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.data.xtream.repository.XtreamPlaylistRepository
import com.main.iptv.data.xtream.XtreamResource
import com.main.iptv.database.AppDatabase
import com.main.iptv.database.PlayListDb
import com.main.iptv.domain.use_cases.DeleteItemUseCase
import com.main.iptv.domain.use_cases.ItemType
import com.main.iptv.domain.use_cases.RenameItemUseCase
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.RecordingNotifications
import com.main.iptv.utils.NotificationSenderImpl
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import com.main.iptv.utils.downlodaer.AsyncPlaylistDownloader
import com.main.iptv.utils.workers.DownloadM3uWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// The test starts Koin as App does
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlaylistImportTest {
    /**
     * Started anew in each setUp on port 0, so addresses always come from baseUrl rather than a
     * fixed port.
     */
    private lateinit var server: StubServer
    // the app's own sender posts them; the calls are recorded on the way
    private val notifications by lazy { RecordingNotifications(NotificationSenderImpl(RuntimeEnvironment.getApplication())) }
    /**
     * Reading app starts Koin with the recording sender; its result serves as the Context for the
     * workers, the cache directory and the content resolver.
     */
    private val app by lazy { AppKoin.start(notifications) }
    /**
     * Looked up on every read, so the instance comes from the Koin started for the current test.
     */
    private val db get() = GlobalContext.get().get<AppDatabase>()
    private val repository get() = GlobalContext.get().get<IptvChannelsRepository>()

    @Before
    fun setUp() {
        // Granted before Koin starts, ahead of any import that posts notifications.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        server = StubServer.start(0, File("../stubs/data").toPath())
        app
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** The title of the notification on show (each one replaces the one before). */
    private fun postedTitle() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        .allNotifications.single().extras.getString(android.app.Notification.EXTRA_TITLE)

    private fun playlists(): List<PlayListDb> = runBlocking { db.playListDao().getPlayList() }

    private fun importedPlaylist(): PlayListDb {
        // Polls until some row reaches Success, then requires exactly one row in total, so a
        // leftover or duplicate playlist fails the test.
        AppKoin.waitFor { playlists().any { it.saveState == SaveEvent.Success } }
        return playlists().single()
    }

    private fun importSample(name: String = "Sample"): PlayListDb {
        // Imports the sample playlist by URL from the server and waits for it, for tests that only
        // need channels in place.
        DownloadM3uWorker.start(app, DownloadM3uWorker.Parse.Url("${server.baseUrl()}/playlists/sample.m3u", name), db)
        return importedPlaylist()
    }

    @Test
    fun importByUrlStoresThePlaylistWithItsChannels() {
        val events = mutableListOf<DownloadM3uWorker.WorkerEventData>()
        val flow = DownloadM3uWorker.start(app, DownloadM3uWorker.Parse.Url("${server.baseUrl()}/playlists/sample.m3u", "My list"), db)
        // Events are collected on IO while the import runs; only their presence is checked later.
        CoroutineScope(Dispatchers.IO).launch { flow.collect { events += it } }
        val playlist = importedPlaylist()
        assertEquals("My list", playlist.name)
        assertEquals(4, playlist.channelsCount)
        val channels = runBlocking { db.channelDao().getChannels(playlist.id) }
        assertEquals(listOf("Alpha News", "Beta News", "Gamma Sport", "Delta Music"), channels.map { it.name })
        // The third channel, Gamma Sport, keeps the stream URL and language the sample gives it.
        assertEquals("http://127.0.0.1/live/gamma.m3u8", channels[2].channelUrl)
        assertEquals("http://127.0.0.1/logos/a1.png", channels[0].logo)
        assertEquals("German", channels[2].language)
        // start comes first and endProcessing later, so the notification on show is the end one.
        AppKoin.waitFor { "endProcessing" in notifications.sent }
        assertEquals("start", notifications.sent.first())
        assertEquals("End processing", postedTitle())
        assertTrue(events.isNotEmpty())
        // the playlist list shows it with its channel count
        val ui = runBlocking { repository.getAllPlayLists().first() }.single()
        assertEquals(4, ui.channelsCount)
    }

    @Test
    fun anUnreachableUrlEndsInTheErrorState() {
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so the download cannot connect.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        DownloadM3uWorker.start(app, DownloadM3uWorker.Parse.Url("http://127.0.0.1:$closed/none.m3u", "Broken"), db)
        AppKoin.waitFor { "downloadError" in notifications.sent }
        assertEquals("Download error", postedTitle())
        // the row is shown in the error state, then removed
        AppKoin.waitFor { playlists().isEmpty() }
        // A failed download never reports endProcessing.
        assertTrue(notifications.sent.none { it == "endProcessing" })
    }

    @Test
    fun importFromFileAndContentUris() {
        // The playlist name comes from the file name without its extension: family.m3u gives
        // family, and kids.m3u8 below gives kids.
        val file = File(app.cacheDir, "family.m3u").apply { writeText(File("../stubs/data/playlists/sample.m3u").readText()) }
        DownloadM3uWorker.start(app, DownloadM3uWorker.Parse.File(Uri.fromFile(file).toString()), db)
        val fromFile = importedPlaylist()
        assertEquals("family", fromFile.name)
        assertEquals(4, fromFile.channelsCount)

        val picked = Uri.parse("content://com.example.files/picked/kids.m3u8")
        // The shadow content resolver serves the sample file for this content URI.
        shadowOf(app.contentResolver).registerInputStream(picked, File("../stubs/data/playlists/sample.m3u").inputStream())
        DownloadM3uWorker.start(app, DownloadM3uWorker.Parse.File(picked.toString()), db)
        // importedPlaylist requires a single row, so with two playlists the wait counts successful
        // rows instead.
        AppKoin.waitFor { playlists().count { it.saveState == SaveEvent.Success } == 2 }
        assertEquals(setOf("family", "kids"), playlists().map { it.name }.toSet())
    }

    @Test
    fun demoPlaylistIsImportedFromTheAsset() {
        GlobalContext.get().get<AsyncPlaylistDownloader>().downloadAssets(AsyncPlaylistDownloader.PLAYLIST_NAME)
        val demo = importedPlaylist()
        assertEquals(6, demo.channelsCount)
        // Only the pattern is checked: four digits, a space, then Playlist.
        assertTrue(demo.name.matches(Regex("\\d{4} Playlist")))
    }

    @Test
    fun xtreamLoginImportsThePanelsPlaylistAndRefusesAWrongPassword() {
        val xtream = GlobalContext.get().get<XtreamPlaylistRepository>()
        // Collects the fetch until it emits Success or Error, then cancels the collecting job and
        // returns the last value seen.
        fun login(password: String): XtreamResource? {
            var last: XtreamResource? = null
            val job = CoroutineScope(Dispatchers.IO).launch {
                xtream.fetch(server.baseUrl(), "demo", password, "Panel").collect { last = it }
            }
            AppKoin.waitFor { last is XtreamResource.Success || last is XtreamResource.Error }
            job.cancel()
            return last
        }
        assertTrue(login("wrong") is XtreamResource.Error)
        assertTrue(login("secret") is XtreamResource.Success)
        // importedPlaylist requires a single row, so the wrong password must have stored no
        // playlist at all.
        val playlist = importedPlaylist()
        assertEquals(3, playlist.channelsCount)
        assertTrue(playlist.isXtream)
        val urls = runBlocking { db.channelDao().getChannels(playlist.id) }.map { it.channelUrl }
        // Channel URLs are built from the server's base URL given at login.
        assertEquals("${server.baseUrl()}/live/x1.ts", urls.first())
    }

    @Test
    fun groupsWithCountsAndChannelsOfAGroupWithSearch() {
        val playlist = importSample()
        // Tags map to their channel counts; the three counts add up to the sample's 4 channels,
        // with one of them under Undefined.
        val groups = runBlocking { repository.getTagsList(playlist.id).first() }.associate { it.tag to it.count }
        assertEquals(mapOf("News" to 2, "Sport" to 1, "Undefined" to 1), groups)

        val news = AppKoin.items(repository.getChannelsByPlayListIdAndTagPagedSource(playlist.id, "News").flow)
        assertEquals(listOf("Alpha News", "Beta News"), news.map { it.name })
        // The search filters within the tag, and case does not matter here: beta finds Beta News.
        val search = AppKoin.items(
            repository.getChannelsByPlayListIdAndTagPagedSource(playlist.id, "News", MutableStateFlow("beta")).flow
        )
        assertEquals(listOf("Beta News"), search.map { it.name })
        // An empty search string returns every channel of the playlist.
        val all = AppKoin.items(repository.getChannelsByPlayListIdPagedSource(playlist.id, MutableStateFlow("")).flow)
        assertEquals(4, all.size)
    }

    @Test
    fun renameAndDeleteAPlaylist() {
        val playlist = importSample()
        // Items are addressed by their id as a string, together with their type.
        GlobalContext.get().get<RenameItemUseCase>().rename(playlist.id.toString(), ItemType.PLAYLIST, "Renamed")
        AppKoin.waitFor { playlists().single().name == "Renamed" }

        GlobalContext.get().get<DeleteItemUseCase>().delete(listOf(playlist.id.toString()), ItemType.PLAYLIST)
        // the playlist goes, and its channels with it
        AppKoin.waitFor { playlists().isEmpty() && runBlocking { db.channelDao().getChannels(playlist.id) }.isEmpty() }
        // A null search lists all channels, and after the delete none remain.
        assertEquals(0, AppKoin.items(repository.getAllChannelsPagedSource(null).flow).size)
    }

    @Test
    fun allChannelsRecentAndFavourites() {
        importSample()
        val all = AppKoin.items(repository.getAllChannelsPagedSource(MutableStateFlow("")).flow)
        assertEquals(4, all.size)
        // The search on all channels matches sport to Gamma Sport, again regardless of case.
        val searched = AppKoin.items(repository.getAllChannelsPagedSource(MutableStateFlow("sport")).flow)
        assertEquals(listOf("Gamma Sport"), searched.map { it.name })

        // a played channel comes first in Recent
        val gamma = all.first { it.name == "Gamma Sport" }
        repository.setRecentChannel(gamma.id)
        // Polled until the played channel heads the Recent list.
        AppKoin.waitFor { AppKoin.items(repository.getRecentChannelsPagedSource(null).flow).first().id == gamma.id }

        // the star toggles a favourite
        val beta = all.first { it.name == "Beta News" }
        repository.changeFavStatus(beta.id)
        AppKoin.waitFor { runBlocking { repository.getFavStateFlow(beta.id).first() } }
        assertEquals(listOf("Beta News"), AppKoin.items(repository.getFavoriteChannelsPagedSource(MutableStateFlow("")).flow).map { it.name })
        // A second toggle clears the favourite; the favourites list is then empty, even with a
        // null search.
        repository.changeFavStatus(beta.id)
        AppKoin.waitFor { !runBlocking { repository.getFavStateFlow(beta.id).first() } }
        assertEquals(0, AppKoin.items(repository.getFavoriteChannelsPagedSource(null).flow).size)
    }
}
