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
import com.main.iptv.testing.showScreens
import com.tordazo.supremo.supremo.Supremo
import com.tordazo.supremo.supremo.SupremoInit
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
import stubserver.StubServer
import java.io.File

// App and NavHost are not in the build yet (README): Koin starts as App does and the screens sit
// under NavHost's routes (testing/ScreenHost.kt)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IptvScreensTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var tree: ComposeTree
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0, File("../stubs/data").toPath())
        AppKoin.start(RecordingNotifications(), *AppKoin.screens)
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

    private fun activityApp() = org.robolectric.RuntimeEnvironment.getApplication()

    private val nav get() = GlobalContext.get().get<AppNavigation>().navHost

    private fun waitText(text: String) = AppKoin.waitFor { text in tree.texts() }

    private fun back() {
        nav.popBackStack()
        tree.idle(1000)
    }

    private fun type(placeholder: String, text: String) {
        val field = tree.nodes().filter { it.config.contains(SemanticsProperties.EditableText) }
            .first { node -> node.hasText(placeholder) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        tree.idle(300)
    }

    private fun SemanticsNode.hasText(text: String): Boolean =
        with(tree) { text() } == text || children.any { it.hasText(text) } ||
            (parent?.children?.any { with(tree) { it.text() } == text } ?: false)

    @Test
    fun preScreenCardsAndDrawerItemsOpenTheirScreens() {
        activity.showScreens(NavNames.PRE_SCREEN.name)
        waitText("Playlist")

        // the first visit to the playlist side goes through the tutorial, later ones to the tab
        tree.click("Channels")
        waitText(NavNames.TUTORIAL_SCREEN.name)
        back()
        tree.click("Channels")
        waitText("Recent")
        back()
        tree.click("Video player")
        AppKoin.waitFor { nav.currentBackStackEntry?.arguments?.getString("route") == "VideoPlayer" }
        back()

        tree.click("Contact us")
        waitText(NavNames.CONTACT_US_SCREEN.name)
        back()
        tree.click("Privacy Policy")
        waitText("${NavNames.WEB_OBSERVER_SCREEN.name} PRIVACY")
        back()
        tree.click("How to watch tv")
        waitText(NavNames.INSTRUCTION_SCREEN.name)
        back()

        tree.click("Share app")
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)

        // no store answers: restoring leaves the user unpaid
        tree.click("Restore purchase")
        tree.idle(1000)
        assertTrue(appProperty<AppProperties.PremiumNotPurchased>().get())
        assertEquals(NavNames.PRE_SCREEN.name, nav.currentDestination?.route)
    }

    @Test
    fun mainScreenImportsTheDemoPlaylistAndBrowsesIt() {
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Playlists")
        // the first visit imports the bundled demo playlist under a generated name
        val demo = Regex("\\d{4} Playlist")
        AppKoin.waitFor { tree.texts().any { demo.matches(it) } }

        tree.click(tree.texts().first { demo.matches(it) })
        waitText("All channels")
        assertTrue(tree.texts().containsAll(listOf("News", "Sport")))
        tree.click("Sport")
        waitText("Sport One")
        assertTrue("Demo News" !in tree.texts())
        type("Search", "two")
        AppKoin.waitFor { "Sport One" !in tree.texts() && "Sport Two" in tree.texts() }

        // the bottom tabs switch pages
        tree.click("Channels")
        waitText("Demo News")
        tree.click("Favorites")
        AppKoin.waitFor { nav.currentBackStackEntry != null && "Demo News" !in tree.texts() }
    }

    @Test
    fun addByLinkImportsThePlaylistAndChecksItsFields() {
        activity.showScreens("${NavNames.MAIN_SCREEN.name}/Playlists")
        val demo = Regex("\\d{4} Playlist")
        AppKoin.waitFor { tree.texts().any { demo.matches(it) } }

        // the FAB opens the chooser, "Add a link" its dialog
        tree.clickNode(tree.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Add new playlist") == true }.let { node ->
            var n: SemanticsNode? = node
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n!!
        })
        waitText("Add a link")
        tree.click("Add a link")
        waitText("Enter link")

        type("Enter link", "not a url")
        tree.click("Accept")
        waitText("Please enter link with channels")

        type("Enter playlist name", "Stub list")
        type("Enter link", "${server.baseUrl()}/playlists/sample.m3u")
        tree.click("Accept")
        waitText("Stub list")

        // an unpaid user with two playlists is sent to the paywall
        tree.clickNode(tree.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Add new playlist") == true }.let { node ->
            var n: SemanticsNode? = node
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n!!
        })
        waitText("Add a link")
        tree.click("Add a link")
        AppKoin.waitFor { nav.currentDestination?.route?.startsWith(NavNames.PAYWALL_UNIFIED.name) == true }
    }
}
