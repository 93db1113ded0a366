/*
 * Runs the player screen inside a Robolectric activity whose Compose content holds a NavHost with
 * a "list" start route, the player route and a paywall route, linked to AppNavigation. Channel
 * tests write a playlist and three channels to the Room database and page them back through the
 * channel repository. They open the player through navigateToPlayer and take the newest
 * PlayerViewModel from mapHolder, which tearDown clears before stopping Koin. Other tests play a
 * single stream and a local video, check that an unpaid user's cast button leads to the paywall,
 * load a channel into a cast session, and fetch a byte range from the player's WebServer.
 */
package com.main.iptv.player

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.mediarouter.app.MediaRouteButton
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Text
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.services.ActivityLifecycle
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.SaveEvent
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.paging.DataHolder
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.database.AppDatabase
import com.main.iptv.database.ChannelDb
import com.main.iptv.database.PlayListDb
import com.main.iptv.player.chrome_cast.ChromecastService
import com.main.iptv.player.chrome_cast.WebServer
import com.main.iptv.player.ui.PlayerScreen
import com.main.iptv.player.ui.share_ui_elements.ChromeCastButton
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.ksp.generated.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.BufferedInputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

// App and the NavHost are not in the build yet (README): the test hosts the player route as NavHost does
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var tree: ComposeTree
    /**
     * Resolved on each access, so every test uses its own Koin instance.
     */
    private val navigation get() = GlobalContext.get().get<AppNavigation>()
    private val repository get() = GlobalContext.get().get<IptvChannelsRepository>()
    /**
     * The database of the Koin instance that is currently running.
     */
    private val db get() = GlobalContext.get().get<AppDatabase>()

    @Before
    fun setUp() {
        // the media router keeps the first test's platform router in a static; Robolectric resets
        // the platform's between tests
        androidx.mediarouter.media.MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        // Adds the player module to the app's usual Koin setup.
        AppKoin.start(more = arrayOf(PlayerModule().module))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme must be set before setup creates the activity.
        activity = controller.get().apply { setTheme(R.style.Theme_IPTV_7) }
        controller.setup()
        tree = ComposeTree(activity)
        // Builds the navigation graph that the player route runs in.
        activity.setContent {
            val nav = rememberNavController()
            // The controller is handed to AppNavigation before its Content runs, so that
            // navigateToPlayer and backPress drive this NavHost.
            navigation.initializeController(activity, nav)
            navigation.Content {
                NavHost(nav, startDestination = "list") {
                    composable("list") { Text("list") }
                    // The player route reads its source from PlayerPlaySource, and the !! throws
                    // if none is set.
                    composable(NavNames.PLAYER_SCREEN.name) { PlayerScreen(PlayerPlaySource.getSource()!!) }
                    composable(NavNames.PAYWALL_UNIFIED.name) { Text("paywall") }
                }
            }
        }
        // Lets the first composition settle on the list route.
        tree.idle()
    }

    @After
    fun tearDown() {
        // Clearing the holder keeps model() in the next test from finding this test's view model.
        mapHolder.clear()
        stopKoin()
    }

    /**
     * Returns the view and every descendant, depth first, with the parent before its children.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * The last PlayerViewModel added to the holder is taken as the current one.
     */
    private fun model() = mapHolder.values.filterIsInstance<PlayerViewModel>().last()
    /**
     * The URI of the item the local ExoPlayer is on; each !! throws if there is no player or item.
     */
    private fun playingUri() = model().localPlayerInstance()!!.player.currentMediaItem!!.localConfiguration!!.uri.toString()
    /**
     * Reads the current item flow's first value.
     */
    private fun currentItem() = runBlocking { model().currentPlayItemFlow().first() }

    /**
     * Inserts a playlist with three channels, One, Two and Three, and returns a paged holder for
     * playlist 1.
     */
    private fun channels(): DataHolder.PagingDataHolder<com.main.iptv.base.share_entities.IptvChannelUI> {
        runBlocking {
            // The playlist's row id from insert links the channels to it.
            val id = db.playListDao().insert(PlayListDb(saveDate = 1, downloadUrlOrUrl = "x", name = "List", saveState = SaveEvent.Success, channelsCount = 3, isXtream = false))
            db.channelDao().insertList(listOf("One", "Two", "Three").map {
                ChannelDb(playListId = id, saveDate = 1, lastWatchedDate = 0, isXtream = false, isFavDate = 0, channelUrl = "http://127.0.0.1/live/$it.m3u8",
                    name = it, tag = listOf("News"), logo = "", country = "News\"", language = "", url = "")
            })
        }
        // The paged source for playlist id 1.
        return repository.getChannelsByPlayListIdPagedSource(1)
    }

    /** Taps channel [index] of the list, as the channel list screen does. */
    private fun openChannel(index: Int): List<com.main.iptv.base.share_entities.IptvChannelUI> {
        // Inserts the rows and builds the paged holder.
        val holder = channels()
        // the channel list loads its page before a tap
        val list = AppKoin.items(holder.flow)
        // The holder is passed along so that next and previous can walk the same list.
        navigation.navigateToPlayer(PlaySourceData.IptvChannel(PlayItem.IptvChannel(list[index]), holder))
        // Gives the player route 1 s to compose and start playing.
        tree.idle(1000)
        return list
    }

    @Test
    fun playsAChannelWithItsControls() {
        val list = openChannel(0)
        // Index 0 maps to One's URL.
        assertEquals("http://127.0.0.1/live/One.m3u8", playingUri())
        assertEquals("One", currentItem()?.tile)

        // next and previous follow the list and wrap at its ends
        model().nextItem()
        // From One, next moves to Two.
        AppKoin.waitFor { currentItem()?.tile == "Two" }
        assertEquals("http://127.0.0.1/live/Two.m3u8", playingUri())
        // Going back from Two returns to One.
        model().prevItem()
        AppKoin.waitFor { currentItem()?.tile == "One" }
        // A second step back from the first channel wraps around to the last, Three.
        model().prevItem()
        // This is the wrap at the start of the list.
        AppKoin.waitFor { currentItem()?.tile == "Three" }

        // a played channel is recorded as recent, and the star toggles it as favourite
        AppKoin.waitFor { runBlocking { db.channelDao().getChannelById(list[0].id)!!.lastWatchedDate } > 0 }
        // Taps the favourite button for Three.
        model().clickFavButton(list[2].id)
        // Waits until the repository reports Three as a favourite.
        AppKoin.waitFor { runBlocking { repository.getFavStateFlow(list[2].id).first() } }

        // seeking back stays within the stream
        model().localPlayerInstance()!!.seedBackward(15_000)
        // A 15 s seek back from position 0 is clamped to 0.
        assertEquals(0, model().localPlayerInstance()!!.player.currentPosition)

        // fit mode changes only in landscape
        model().fitModeController.changeMode()
        // In portrait, changeMode leaves the resize mode at 0.
        assertEquals(0, model().fitModeController.resizeMode.value)
        // Landscape is what unlocks the mode change.
        model().fitModeController.setLandscape(true)
        model().fitModeController.changeMode()
        // In landscape the mode steps from 0 to 1.
        assertEquals(1, model().fitModeController.resizeMode.value)

        // back leaves the player and releases it
        val player = model().localPlayerInstance()!!.player
        // Goes back through AppNavigation's own back handling.
        navigation.backPress()
        tree.idle(1000)
        // The nav host is back on the start route.
        assertEquals("list", navigation.navHost.currentDestination?.route)
        // The ExoPlayer taken before going back has been released.
        assertTrue(player.isReleasedForTest())
        // and its overlay no longer follows picture-in-picture
        val overlay = model().uiVisibilityController.apply { disableVisibility() }
        // The shared lifecycle service that receives picture-in-picture changes.
        val lifecycle = GlobalContext.get().get<ActivityLifecycle>()
        // Picture-in-picture is switched on and then off, with a resume and an idle after each
        // change.
        listOf(true, false).forEach { lifecycle.setPipModeState(it); tree.idle(); lifecycle.onResume(activity); tree.idle(100) }
        // The overlay stays hidden after it is disabled.
        assertFalse(overlay.visibilityState.value)
    }

    /**
     * Reads ExoPlayer's private released flag; it gives false if the field is missing or cannot be
     * read.
     */
    private fun androidx.media3.exoplayer.ExoPlayer.isReleasedForTest() =
        runCatching { javaClass.getDeclaredField("playerReleased").apply { isAccessible = true }.getBoolean(this) }.getOrDefault(false)

    @Test
    fun playsASingleStreamAndALocalVideo() {
        // An empty list with no source, for a lone stream.
        val none = object : DataHolder.StaticDataHolder<List<LocalVideoData>> {
            override val data = emptyList<LocalVideoData>()
            override val source = MutableStateFlow<SourceHelper?>(null)
        }
        // Opens a single stream URL with that empty holder.
        navigation.navigateToPlayer(PlaySourceData.SingleStreamUrl(PlayItem.SingleStream("http://127.0.0.1/live/single.m3u8"), none))
        tree.idle(1000)
        // The player plays the given URL.
        assertEquals("http://127.0.0.1/live/single.m3u8", playingUri())

        // Leaves the stream before the local video is opened.
        navigation.backPress()
        tree.idle(1000)
        // The local video has no thumbnail.
        val video = LocalVideoData(id = 7, uri = Uri.parse("content://media/external/video/media/7"), fileName = "clip", getThumbnail = { null })
        val videos = object : DataHolder.StaticDataHolder<List<LocalVideoData>> {
            override val data = listOf(video)
            override val source = MutableStateFlow<SourceHelper?>(null)
        }
        // Opens the local video with a list that holds just that video.
        navigation.navigateToPlayer(PlaySourceData.LocalMedia(PlayItem.LocalVideo(video), videos))
        tree.idle(1000)
        // The player plays the video's content URI.
        assertEquals("content://media/external/video/media/7", playingUri())
    }

    @Test
    fun castButtonSendsAnUnpaidUserToThePaywall() {
        // Replaces the content with a graph that holds only the cast button and the paywall.
        activity.setContent {
            val nav = rememberNavController()
            navigation.initializeController(activity, nav)
            NavHost(nav, startDestination = "cast") {
                composable("cast") { ChromeCastButton() }
                composable(NavNames.PAYWALL_UNIFIED.name) { Text("paywall") }
            }
        }
        tree.idle(500)
        // Searches the whole view hierarchy for the MediaRouteButton.
        assertTrue(activity.window.decorView.all().any { it is MediaRouteButton })
        // the only clickable part of the button for an unpaid user is the paywall overlay on it
        tree.clickNode(tree.nodes().single { it.config.contains(SemanticsActions.OnClick) })
        tree.idle(1000)
        // The tap leads to the paywall route.
        assertEquals(NavNames.PAYWALL_UNIFIED.name, navigation.navHost.currentDestination?.route)
    }

    @Test
    fun castSessionLoadsTheRemotePlayerWithTheChannel() {
        // Opens channel index 1, which is Two.
        openChannel(1)

        // with a cast session the remote player is given the channel
        val client = RecordingRemoteMediaClient.create()
        // A session is simulated by handing a recording client to the cast service.
        GlobalContext.get().get<ChromecastService>().getRemoteMediaClient().value = client
        // Waits until the client has been asked to load something.
        AppKoin.waitFor { client.loaded.isNotEmpty() }
        // The last load carries Two's stream URL as its content id.
        assertEquals("http://127.0.0.1/live/Two.m3u8", client.loaded.last().mediaInfo!!.contentId)
    }

    @Test
    fun webServerServesALocalFileWithRanges() {
        // A 1000-byte temporary file in which byte i is i % 251, so any range can be compared
        // exactly.
        val file = File.createTempFile("video", ".mp4").apply { writeBytes(ByteArray(1000) { (it % 251).toByte() }) }
        // Port 0 lets the OS choose a free port; listeningPort reads the one it chose.
        val server = WebServer(0)
        // Serves the file with its length and MIME type; the lambda opens a new stream over the
        // same file.
        server.playVideo(BufferedInputStream(file.inputStream()), file.length(), "video/mp4") { file.inputStream() }
        try {
            // Requests the server's root path on that port.
            val connection = URL("http://127.0.0.1:${server.listeningPort}/").openConnection() as HttpURLConnection
            // The range 100-199 is inclusive, so 100 bytes are expected.
            connection.setRequestProperty("Range", "bytes=100-199")
            // 206 is Partial Content, the HTTP answer to a range that can be satisfied.
            assertEquals(206, connection.responseCode)
            // copyOfRange excludes its end index, so (100, 200) gives the same 100 bytes.
            assertEquals(file.readBytes().copyOfRange(100, 200).toList(), connection.inputStream.readBytes().toList())
        } finally {
            // The server is closed even if an assertion fails.
            server.closeConnection()
        }
    }
}
