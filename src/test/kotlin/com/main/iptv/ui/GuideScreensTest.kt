/*
 * Robolectric tests that drive the splash, onboarding, guide, instruction, web and contact screens
 * through the app's navigation and check where each action lands. Before each test, a StubServer
 * on a free port serves ../stubs/data, Koin starts with the screen modules, SupremoInit runs, and
 * a themed AppCompatActivity is set up with its Compose tree read through ComposeTree. After each
 * test, both Koin and the server are stopped. Tests open a start route with showScreens and act by
 * clicking texts, calling SetText and pressing back. waitUntil polls AppKoin.waitFor and, on
 * timeout, rethrows with the texts on screen. Navigation state is always read from the NavHost of
 * the AppNavigation held by Koin.
 */
package com.main.iptv.ui

import android.content.Intent
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.main.iptv.R
import com.main.iptv.base.SupremoInit
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.appProperty
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.testing.RecordingNotifications
import com.main.iptv.testing.pickFile
import com.main.iptv.testing.showScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

// Koin starts as App does and the screens sit
// under their NavHost routes; playlists and mail go to the stand-in server
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h2000dp")
class GuideScreensTest {
    /**
     * Kept as a field because the short-guide test pauses and resumes the activity to return from
     * the browser.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private lateinit var tree: ComposeTree
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 makes the server take a free port, so tests read the address back through
        // baseUrl() and smtpPort(). The data path is relative to the working directory.
        server = StubServer.start(0, File("../stubs/data").toPath())
        // Koin starts before SupremoInit and the activity, because nav and the screens fetch their
        // objects from GlobalContext.
        AppKoin.start(RecordingNotifications(), *AppKoin.screens)
        // as App does: the splash waits for this
        SupremoInit(RuntimeEnvironment.getApplication()).initUnits { SupremoInit.initListener.value = true }
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the built but not yet created activity, so it is in place when
        // setup() runs onCreate.
        activity = controller.get().apply { setTheme(R.style.Theme_IPTV_7) }
        controller.setup()
        tree = ComposeTree(activity)
    }

    @After
    fun tearDown() {
        // Stopping Koin here lets each test's AppKoin.start begin without a global context already
        // running.
        stopKoin()
        server.stop()
    }

    /**
     * This is a getter rather than a stored value, so every read asks the Koin context of the
     * current test instead of keeping an instance from an earlier one.
     */
    private val nav get() = GlobalContext.get().get<AppNavigation>().navHost

    /**
     * waitFor reports a timeout as an AssertionError. It is replaced by one that names the
     * condition and lists the screen, for example "\"Send\" shown: not met; the screen shows
     * [...]". The original error is not chained.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = try {
        AppKoin.waitFor(done = done)
    } catch (e: AssertionError) {
        throw AssertionError("$what: not met; the screen shows ${tree.texts()}")
    }

    /**
     * This matches a whole text node exactly, not a substring.
     */
    private fun waitText(text: String) = waitUntil("\"$text\" shown") { text in tree.texts() }

    /**
     * The destination route is the pattern with its placeholders, so routes that take arguments
     * must be written that way, as in "PAYWALL_UNIFIED/{previousScreen}" below.
     */
    private fun waitRoute(route: String) = waitUntil("route $route") { nav.currentDestination?.route == route }

    /**
     * Fields come in tree order, and tests index them by position: in the link dialog [0] is the
     * name and [1] is the link.
     */
    private fun editFields() = tree.nodes().filter { it.config.contains(SemanticsProperties.EditableText) }

    private fun SemanticsNode.setText(text: String) {
        // The text is set through the semantics action instead of typing. The !! fails if the node
        // has no SetText handler, and the short idle lets the new state recompose before the next
        // read.
        config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        tree.idle(100)
    }

    @Test
    fun splashOpensOnboardingOnTheFirstStart() {
        // ShowOnBoarding has not been cleared yet, so the splash routes to onboarding.
        activity.showScreens(NavNames.SPLASH.name)
        waitRoute(NavNames.ONBOARDING_SCREEN.name)
    }

    @Test
    fun splashOpensPreScreenOnALaterStart() {
        // The value is written blocking, so it is stored before the splash reads it.
        appProperty<AppProperties.ShowOnBoarding>().setRunBlocking(false)
        activity.showScreens(NavNames.SPLASH.name)
        waitRoute(NavNames.PRE_SCREEN.name)
    }

    @Test
    fun onboardingLeadsAnUnpaidUserThroughThePaywallToPreScreen() {
        activity.showScreens(NavNames.ONBOARDING_SCREEN.name)
        // remote config's offline default: the first slide only
        waitText("All your IPTV channels in one place")
        tree.click("CONTINUE")
        waitRoute("${NavNames.PAYWALL_UNIFIED.name}/{previousScreen}")
        // Continuing past the first slide clears ShowOnBoarding, so later starts skip onboarding.
        assertFalse(appProperty<AppProperties.ShowOnBoarding>().get())
        waitText("Restore purchase")
        // the paywall takes over back once its entrance has finished
        tree.idle(1500)
        // back leaves the paywall for PreScreen
        activity.onBackPressedDispatcher.onBackPressed()
        waitRoute(NavNames.PRE_SCREEN.name)
    }

    @Test
    fun theShortGuideFindsOnlineAndAddsALinkThatLandsOnTheChannels() {
        activity.showScreens("${NavNames.TUTORIAL_SCREEN.name}/false")
        waitText("Find playlist online")
        tree.click("Find playlist online")
        // nextStartedActivity consumes the recorded intent, which must be a view intent for a web
        // search.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!.startsWith("https://www.google.com/search"))
        // back from the browser the guide offers the link dialog
        controller.pause().resume()
        waitText("Enter link")
        editFields()[1].setText("${server.baseUrl()}/playlists/sample.m3u")
        editFields()[0].setText("Guide list")
        tree.click("Accept")
        // The main screen's tab is carried in the back-stack entry's "route" argument, so the test
        // checks that argument rather than the destination pattern.
        waitUntil("channels tab") { nav.currentBackStackEntry?.arguments?.getString("route") == "Channels" }
        // the imported list's channels
        waitText("Gamma Sport")
    }

    @Test
    fun theLongGuidePicksAFileThatLandsOnTheChannels() {
        activity.showScreens("${NavNames.TUTORIAL_SCREEN.name}/true")
        waitText("Add playlist from device storage")
        tree.click("Add playlist from device storage")
        // A copy of the sample playlist is written into the cache dir and handed to pickFile as
        // the picker's result.
        val file = File(activity.cacheDir, "guide.m3u").apply { writeText(File("../stubs/data/playlists/sample.m3u").readText()) }
        activity.pickFile(file)
        waitUntil("channels tab") { nav.currentBackStackEntry?.arguments?.getString("route") == "Channels" }
    }

    @Test
    fun instructionShowsTheStepsAndFindsPlaylists() {
        activity.showScreens(NavNames.INSTRUCTION_SCREEN.name)
        // Seeing the fourth step's text shows the whole list of steps has rendered.
        waitText("4. Click upload and enjoy watching IPTV")
        tree.click("Find playlist")
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!.startsWith("https://www.google.com/search"))
    }

    /**
     * This searches the view hierarchy depth-first from the decor view and returns the first
     * WebView it finds, or null, so the wait below keeps polling until one exists.
     */
    private fun webView(view: View = activity.window.decorView): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun webPagesLoadTheirAddresses() {
        // Each WebType's name is passed as the route argument in turn. A type passes once the
        // shadow's last loaded URL equals its url, so no page has to be fetched.
        for (type in WebType.values()) {
            activity.showScreens("${NavNames.WEB_OBSERVER_SCREEN.name}/${type.name}")
            waitUntil("${type.name} loaded") { webView()?.let { shadowOf(it).lastLoadedUrl } == type.url }
        }
    }

    @Test
    fun contactUsChecksTheFormAndMailsIt() {
        // These system properties point the contact mailer at the server's SMTP port with its
        // credentials. They are set before the screen opens.
        System.setProperty("contact.smtp.host", "127.0.0.1")
        System.setProperty("contact.smtp.port", server.smtpPort().toString())
        System.setProperty("contact.smtp.user", StubServer.MAIL_USER)
        System.setProperty("contact.smtp.password", StubServer.MAIL_PASSWORD)
        // Contact us is reached from PRE_SCREEN, so a successful send pops back there, which the
        // wait below checks.
        activity.showScreens(NavNames.PRE_SCREEN.name)
        waitText("Video player")
        nav.navigate(NavNames.CONTACT_US_SCREEN.name)
        waitText("Send")
        editFields()[0].setText("not an address")
        editFields()[1].setText("It fails")
        tree.click("Send")
        // "not an address" fails the email check and "It fails" fails the description check, so
        // both errors show at once.
        waitUntil("errors shown") { tree.texts().containsAll(listOf("Incorrect email", "Please describe your problem")) }
        editFields()[0].setText("viewer@example.com")
        tree.click("Send")
        // With the address fixed, only the description error remains, showing that the short
        // message alone is rejected.
        waitUntil("only the short text marked") { "Please describe your problem" in tree.texts() && "Incorrect email" !in tree.texts() }
        editFields()[1].setText("The channel list stays empty after import.")
        tree.click("Send")
        waitUntil("sent") { ShadowToast.showedToast("The e-mail was sent") && nav.currentDestination?.route == NavNames.PRE_SCREEN.name }
        waitUntil("mail received") { server.receivedMails().isNotEmpty() }
        val mail = server.receivedMails().single().split("\n")
        assertEquals("viewer@example.com", mail[1])
        assertEquals(StubServer.MAIL_USER, mail[2])
        assertEquals("The channel list stays empty after import.", mail[3])
    }
}
