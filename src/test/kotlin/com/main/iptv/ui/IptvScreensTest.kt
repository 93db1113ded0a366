/*
 * Robolectric tests of the main IPTV screens: the pre-screen cards and drawer, the playlist tabs,
 * the add-playlist chooser with its link, file, Xtream and single-stream paths, renaming,
 * deleting, favourites, Recent, the phone-video tab and rate-us. Setup matches the guide tests: a
 * StubServer on a free port serves playlists and Xtream answers, Koin starts with the screen
 * modules, SupremoInit runs, and a themed activity is read through ComposeTree. Tests click by
 * text, or climb from a content-described node to its nearest clickable ancestor, and fill fields
 * with SetText. They then wait on texts, toasts, started intents or the NavHost route. Several
 * tests first wait for the demo playlist that the first Playlists visit imports, because later
 * steps use its channels.
 */
package com.main.iptv.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.main.iptv.R
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.appProperty
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.testing.RecordingNotifications
import com.main.iptv.testing.pickFile
import com.main.iptv.testing.showScreens
import com.main.iptv.base.SupremoInit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

// Koin starts as App does and the screens sit
// under NavHost's routes (testing/ScreenHost.kt)
@RunWith(RobolectricTestRunner::class)
// a tall screen, so the lazy grid and drawer compose every item
@Config(application = android.app.Application::class, qualifiers = "w411dp-h2000dp")
class IptvScreensTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var tree: ComposeTree
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 makes the server take a free port, which tests read back through baseUrl().
        server = StubServer.start(0, File("../stubs/data").toPath())
        AppKoin.start(RecordingNotifications(), *AppKoin.screens)
        // The init callback is empty here. Every test opens a route past the splash, so nothing
        // waits on initListener.
        SupremoInit(activityApp()).initUnits { }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get().apply { setTheme(R.style.Theme_IPTV_7) }
        controller.setup()
        tree = ComposeTree(activity)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Robolectric's application, used for SupremoInit and for granting the media permission.
     */
    private fun activityApp() = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * A getter, so each read asks the current Koin context. The video test restarts Koin midway,
     * so a stored instance would point at the old context.
     */
    private val nav get() = GlobalContext.get().get<AppNavigation>().navHost

    private fun waitText(text: String) = waitUntil("\"$text\" shown") { text in tree.texts() }

    private fun waitRoute(route: String) = waitUntil("route $route") { nav.currentDestination?.route == route }

    /**
     * waitFor signals a timeout with an AssertionError. It is rethrown naming the condition and
     * listing the texts on screen.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = try {
        AppKoin.waitFor(done = done)
    } catch (e: AssertionError) {
        throw AssertionError("$what: not met; the screen shows ${tree.texts()}")
    }

    /**
     * The test pops the NavHost directly instead of pressing system back, then idles a second so
     * the exit has settled before the next click.
     */
    private fun back() {
        nav.popBackStack()
        tree.idle(1000)
    }

    /** The main screen's FAB (an icon only) opens the add-playlist chooser. */
    private fun openChooser() {
        // a tap while the last dialog is still closing may go unanswered: the user taps again
        repeat(3) {
            // first() throws if no node carries the FAB's description. The description sits on a
            // node that has no click action itself, hence the climb below.
            var node: SemanticsNode? = tree.nodes().first {
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Add new playlist") == true
            }
            // The loop walks up the parents to the first node with OnClick. If none has one, node
            // ends null and the !! fails.
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
            tree.clickNode(node!!)
            // runCatching swallows the short wait's timeout so the tap is retried. After three
            // misses, the final waitText fails and lists the screen's texts.
            if (runCatching { AppKoin.waitFor(5) { "Add a link" in tree.texts() } }.isSuccess) return
        }
        waitText("Add a link")
    }

    private fun editFields() = tree.nodes().filter { it.config.contains(SemanticsProperties.EditableText) }

    private fun SemanticsNode.setText(text: String) {
        config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // The idle is longer than in the guide tests, giving filters and validation time to
        // recompose.
        tree.idle(300)
    }

    @Test
    fun preScreenCardsAndDrawerItemsOpenTheirScreens() {
        activity.showScreens(NavNames.PRE_SCREEN.name)
        waitText("Video player")

        // the first visit to the playlist side goes through the tutorial, later ones to the tab
        tree.click("Channels")
        // The first Channels visit goes to the tutorial route, whose pattern keeps its
        // {isShortVersion} placeholder. The second visit reaches the tab, recognised by "Recent".
        waitRoute("${NavNames.TUTORIAL_SCREEN.name}/{isShortVersion}")
        back()
        tree.click("Channels")
        waitText("Recent")
        back()
        tree.click("Video player")
        // This uses waitFor directly, so a timeout here gives no list of screen texts.
        AppKoin.waitFor { nav.currentBackStackEntry?.arguments?.getString("route") == "VideoPlayer" }
        back()

        tree.click("Contact us")
        waitRoute(NavNames.CONTACT_US_SCREEN.name)
        back()
        tree.click("Privacy Policy")
        waitRoute("${NavNames.WEB_OBSERVER_SCREEN.name}/{type}")
        // The web screen's type argument tells which page the drawer item asked for.
        assertEquals("PRIVACY", nav.currentBackStackEntry?.arguments?.getString("type"))
        back()
        tree.click("How to watch tv")
        waitRoute(NavNames.INSTRUCTION_SCREEN.name)
        back()

        tree.click("Share app")
        val share = shadowOf(activity).nextStartedActivity
        // Share goes through a chooser intent, read and consumed from the shadow activity.
        assertEquals(Intent.ACTION_CHOOSER, share.action)

        // no store answers: restoring leaves the user unpaid
        tree.click("Restore purchase")
        // After a second, PremiumNotPurchased must still be true and the route unchanged.
        tree.idle(1000)
        assertTrue(appProperty<AppProperties.PremiumNotPurchased>().get())
        assertEquals(NavNames.PRE_SCREEN.name, nav.currentDestination?.route)
    }

    @Test
    fun mainScreenImportsTheDemoPlaylistAndBrowsesIt() {
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Playlists")
        // the first visit imports the bundled demo playlist under a generated name
        val demo = Regex("\\d{4} Playlist")
        waitUntil("demo playlist listed") { tree.texts().any { demo.matches(it) } }

        // The test clicks whichever generated name is on screen.
        tree.click(tree.texts().first { demo.matches(it) })
        waitText("All channels")
        waitText("News")
        tree.click("Sport")
        waitText("Sport One")
        // The Sport group hides channels of other groups, such as Demo News.
        assertTrue("Demo News" !in tree.texts())
        // Field [0] is the channel search. "two" keeps Sport Two and drops Sport One.
        editFields()[0].setText("two")
        AppKoin.waitFor { "Sport One" !in tree.texts() && "Sport Two" in tree.texts() }

        // the bottom tabs switch pages
        tree.click("Channels")
        waitText("Demo News")
        tree.click("Favorites")
        // The Favorites tab starts empty, so Demo News disappears once it shows.
        AppKoin.waitFor { nav.currentBackStackEntry != null && "Demo News" !in tree.texts() }
    }

    @Test
    fun addByLinkImportsThePlaylistAndChecksItsFields() {
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Playlists")
        val demo = Regex("\\d{4} Playlist")
        waitUntil("demo playlist listed") { tree.texts().any { demo.matches(it) } }

        // the FAB opens the chooser, "Add a link" its dialog
        openChooser()
        tree.click("Add a link")
        waitText("Enter link")

        // name, link
        editFields()[1].setText("not a url")
        tree.click("Accept")
        // A link that is not a URL is rejected with this error, and the dialog stays open.
        waitText("Please enter link with channels")
        editFields()[1].setText("${server.baseUrl()}/playlists/sample.m3u")

        editFields()[0].setText("Stub list")
        tree.click("Accept")
        // the dialog closes and the playlist is listed with its channels
        waitUntil("Stub list imported") { "Accept" !in tree.texts() && "Stub list" in tree.texts() }

        // an unpaid user with two playlists is sent to the paywall
        openChooser()
        tree.click("Add a link")
        waitText("Enter link")
        editFields()[1].setText("${server.baseUrl()}/playlists/sample.m3u")
        tree.click("Accept")
        // This uses startsWith because the paywall route carries an argument placeholder.
        waitUntil("paywall") { nav.currentDestination?.route?.startsWith(NavNames.PAYWALL_UNIFIED.name) == true }
    }

    @Test
    fun xtreamLoginImportsItsPlaylistAndSingleStreamOpensThePlayer() {
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Channels")
        openChooser()
        tree.click("Xtream playlist")
        waitText("Enter your name")
        // Accepting the empty dialog shows both the user-name and password errors.
        tree.click("Accept")
        waitText("Please enter user name")
        assertTrue("Please enter password" in tree.texts())

        // the dialog's name, server, user and password, below the tab's search field
        val (name, url, user, password) = editFields().takeLast(4)
        url.setText(server.baseUrl())
        user.setText("demo")
        password.setText("wrong")
        tree.click("Accept")
        // The server rejects this user and password pair, so the import fails with a toast.
        waitUntil("failure toast") { ShadowToast.showedToast("Download failed") }

        name.setText("Panel")
        password.setText("secret")
        tree.click("Accept")
        // With the password "secret" the login succeeds, and the playlist is stored under the name
        // "Panel".
        waitUntil("success toast") { ShadowToast.showedToast("Download success") }
        tree.click("Playlists")
        waitText("Panel")

        openChooser()
        tree.click("Single stream")
        waitText("Paste url here")
        // The last field is the single-stream URL. "no url" is refused as an invalid link.
        editFields().last().setText("no url")
        tree.click("Accept")
        waitText("Invalid link")
        editFields().last().setText("${server.baseUrl()}/live/one.m3u8")
        tree.click("Accept")
        // A valid stream link opens the player at once, without adding a playlist.
        waitUntil("player") { nav.currentDestination?.route == NavNames.PLAYER_SCREEN.name }
    }

    /** Clicks the [index]th clickable node described as [description]. */
    private fun clickDescribed(description: String, index: Int = 0) {
        // This collects every node whose description contains the text and takes the one at index.
        // It throws if there are fewer matches.
        var node: SemanticsNode? = tree.nodes().filter {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        }[index]
        // The click goes to the nearest ancestor with OnClick. The !! fails if none exists.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        tree.clickNode(node!!)
    }

    @Test
    fun aPlaylistIsRenamedAndDeletedAndAStarredChannelIsAFavourite() {
        // the Channels tab is opened once the first visit has imported the demo playlist
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Playlists")
        waitUntil("demo playlist listed") { tree.texts().any { Regex("\\d{4} Playlist").matches(it) } }
        // The test navigates to the Channels tab directly once the demo playlist exists.
        nav.navigate("${NavNames.MAIN_SCREEN.name}/Channels")
        waitText("Demo News")
        // the star of the first row
        clickDescribed("fav icon", 0)
        tree.click("Favorites")
        waitUntil("favourite listed") { "Demo News" in tree.texts() && "World Report" !in tree.texts() }

        tree.click("Playlists")
        val demo = Regex("\\d{4} Playlist")
        waitUntil("demo playlist listed") { tree.texts().any { demo.matches(it) } }
        // This opens the menu of the first, and only, playlist.
        clickDescribed("show item menu")
        waitText("Rename")
        tree.click("Rename")
        waitText("Rename playlist")
        // The test waits until the rename field holds the old generated name, so the new text
        // replaces the prefilled value rather than racing it.
        waitUntil("the old name in the field") { demo.matches(editFields().last().config[SemanticsProperties.EditableText].text) }
        editFields().last().setText("My TV")
        tree.click("Accept")
        // The rename passes only when "My TV" is shown and no generated name remains.
        waitUntil("renamed") { "My TV" in tree.texts() && tree.texts().none { demo.matches(it) } }

        clickDescribed("show item menu")
        waitText("Delete")
        tree.click("Delete")
        // The second Accept confirms the delete dialog. With no playlist left, the empty-state
        // text shows.
        tree.click("Accept")
        waitUntil("deleted") { "My TV" !in tree.texts() && "There is no playlist yet" in tree.texts() }
    }

    @Test
    fun aPlayedChannelIsListedUnderRecent() {
        // the Channels tab is opened once the first visit has imported the demo playlist
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Playlists")
        waitUntil("demo playlist listed") { tree.texts().any { Regex("\\d{4} Playlist").matches(it) } }
        nav.navigate("${NavNames.MAIN_SCREEN.name}/Channels")
        waitText("World Report")
        tree.click("World Report")
        waitUntil("player") { nav.currentDestination?.route == NavNames.PLAYER_SCREEN.name }
        // The player is left open for a second before the test returns.
        tree.idle(1000)
        nav.popBackStack()
        waitText("Recent")
        tree.click("Recent")
        // Recent lists the channels last watched first (the never watched follow)
        waitUntil("recent channels") { tree.texts().dropWhile { it != "Recent" }.drop(1).firstOrNull() == "World Report" }
    }

    @Test
    fun aPickedFileIsImported() {
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Playlists")
        val demo = Regex("\\d{4} Playlist")
        waitUntil("demo playlist listed") { tree.texts().any { demo.matches(it) } }
        openChooser()
        tree.click("Add file from device")
        // the system picker answers with the file the user picked
        val file = File(activity.cacheDir, "family.m3u").apply { writeText(File("../stubs/data/playlists/sample.m3u").readText()) }
        activity.pickFile(file)
        waitUntil("family imported") { "family" in tree.texts() && "4 channels" in tree.texts() }
    }

    @Test
    fun videoTabListsFoldersAndPlaysAVideo() {
        // The media store's rows are reset and given two videos in two folders, Camera and Movies.
        com.main.iptv.phone_media.TestMediaStore.rows.clear()
        com.main.iptv.phone_media.TestMediaStore.rows += listOf(
            com.main.iptv.phone_media.TestMediaStore.video(1, "trip to sea", "Camera", 60_000),
            com.main.iptv.phone_media.TestMediaStore.video(3, "movie night", "Movies", 7_200_000),
        )
        // This registers the media provider under the "media" authority, so the phone-media code
        // can query it.
        Robolectric.setupContentProvider(com.main.iptv.phone_media.TestMediaStore::class.java, "media")
        shadowOf(activityApp()).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO)
        // the phone-media parts read the store and the permission when Koin creates them; the
        // scan is let finish first, so no loading spinner (an endless animation) is on screen
        stopKoin()
        // Restarting Koin creates the phone-media objects again, now that the rows and permission
        // are in place.
        AppKoin.start(RecordingNotifications(), *AppKoin.screens)
        val folders = GlobalContext.get().get<com.main.iptv.phone_media.use_cases.GetPhoneMediaFoldersUseCase>()
        // The scan is done once the folders flow holds MediaState.Ok.
        AppKoin.waitFor { folders.callFlow(null).value is com.main.iptv.phone_media.entities.MediaState.Ok }
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/VideoPlayer")
        // Both folders are listed. Opening Camera shows its one video.
        waitText("Movies")
        tree.click("Camera")
        waitText("trip to sea")
        tree.click("trip to sea")
        waitUntil("player") { nav.currentDestination?.route == NavNames.PLAYER_SCREEN.name }
    }

    @Test
    fun rateUsClosesOnThumbsDownAndFallsBackToTheStoreOnThumbsUp() {
        activity.showScreens(NavNames.PRE_SCREEN.name)
        waitText("Rate us")
        tree.click("Rate us")
        waitText("Did you like our IPTV player?")
        clickDescribed("rate us bad")
        // Thumbs down only closes the dialog.
        waitUntil("closed") { "Did you like our IPTV player?" !in tree.texts() }

        tree.click("Rate us")
        waitText("Did you like our IPTV player?")
        clickDescribed("rate us good")
        // the in-app review can't run here, so the store page opens
        waitUntil("store intent") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
    }
}
