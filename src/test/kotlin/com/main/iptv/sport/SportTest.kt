/*
 * Drives the sport screens end to end in Robolectric against the stub server's data, by reading
 * and clicking the Compose semantics tree. Each test starts Koin with the screen modules, builds a
 * themed activity and a ComposeTree over it, then opens a route with showScreens. The checks poll
 * through waitUntil, which lets the main looper run until a condition holds. The nav, reminder
 * repository, alarm manager and notification manager are read back to confirm what the screens
 * did. The server is shared by the whole class and is stopped after the last test.
 */
package com.main.iptv.sport

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.main.iptv.R
import com.main.iptv.base.SupremoInit
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.sport_events.db.EventNotificationRepository
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.testing.RecordingNotifications
import com.main.iptv.testing.showScreens
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

// Koin starts as App does and the sport screens
// sit under their NavHost routes; the sport API is the stand-in server's, through its setting
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h2000dp")
class SportTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var tree: ComposeTree

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The data directory is resolved against the working directory, and the port is read
            // back through baseUrl, so no port is fixed here.
            server = StubServer.start(0, File("../stubs/data").toPath())
            // This is set once before any test starts Koin, so the sport API client reads the stub
            // server's address with a trailing slash.
            System.setProperty("sport.api.url", server.baseUrl() + "/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun setUp() {
        // The notifications are only recorded: no posting sender is passed. AppKoin.screens
        // supplies the view models and the sport module that the screens resolve.
        AppKoin.start(RecordingNotifications(), *AppKoin.screens)
        // This runs with Koin already started and an empty callback, so nothing waits on its
        // completion.
        SupremoInit(RuntimeEnvironment.getApplication()).initUnits { }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the bare instance before setup() drives its creation, so the
        // activity is created with it.
        activity = controller.get().apply { setTheme(R.style.Theme_IPTV_7) }
        controller.setup()
        // ComposeTree is built after setup. Its init rebinds Compose's UI dispatcher to this
        // test's Choreographer, without which only the JVM's first test gets frames.
        tree = ComposeTree(activity)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * This is looked up on each use, because every test starts a new Koin with its own
     * AppNavigation.
     */
    private val nav get() = GlobalContext.get().get<AppNavigation>().navHost

    /**
     * AppKoin.waitFor polls for up to 20 s, running 50 ms of looper clock each round. Its bare
     * failure is replaced by one that lists the texts on screen.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = try {
        AppKoin.waitFor(done = done)
    } catch (e: AssertionError) {
        throw AssertionError("$what: not met; the screen shows ${tree.texts()}")
    }

    private fun waitText(text: String) = waitUntil("\"$text\" shown") { text in tree.texts() }

    private fun search(text: String) {
        // Only the first editable node is typed into; if the screen has none, first throws
        // NoSuchElementException.
        tree.nodes().first { it.config.contains(SemanticsProperties.EditableText) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Lets 300 ms of the looper's clock pass so the screen can react to the new query.
        tree.idle(300)
    }

    /**
     * The order matters: events() is compared to this list as the expected soonest-first order.
     */
    private val football = listOf("Arsenal - Chelsea", "Barcelona - Sevilla", "Liverpool - Everton", "Roma - Napoli", "Real Betis - Girona")

    /** The events listed, in order (of all the events the data file holds). */
    private fun events() = tree.texts().filter {
        // Events of other leagues and sports are kept in the filter, so one listed by mistake
        // breaks the equality instead of being filtered out.
        it in football || it in listOf("Valencia - Getafe", "Leeds United - Fulham", "Lakers - Celtics")
    }

    @Test
    fun sportsLeadToLeaguesOfUpcomingEventsAndToTheirEventsWithSearch() {
        activity.showScreens(NavNames.SPORT_SCREEN.name)
        waitText("Football")
        // The other sports are only checked as present, in any order.
        assertTrue(tree.texts().containsAll(listOf("Basketball", "Tennis", "Handball", "Hockey", "Volleyball")))
        tree.click("Football")
        // the leagues of the sport's upcoming events (first page), after "All events"
        waitText("Premier League")
        // NBA is in the filter so a league of another sport would break the equality; the expected
        // list fixes the order as well.
        assertEquals(listOf("All events", "La Liga", "Premier League", "Serie A"),
            tree.texts().filter { it in listOf("All events", "Premier League", "La Liga", "Serie A", "NBA") })
        // Upper-case "LIGA" must still find "La Liga".
        search("LIGA")
        waitUntil("leagues found") { "Premier League" !in tree.texts() && "La Liga" in tree.texts() }
        tree.click("La Liga")
        // the league's events that have not started: not the one that began minutes ago
        waitUntil("La Liga events") { events() == listOf("Barcelona - Sevilla", "Real Betis - Girona") }
        // Pops back from the league's events to the leagues list.
        nav.popBackStack()
        waitText("All events")
        tree.click("All events")
        // every upcoming event of the sport, soonest first, the second page following the first
        waitUntil("all football events") { events() == football }
        // This expects one "Not started" label per football event: five.
        assertTrue(tree.texts().count { it == "Not started" } == 5)
        search("real")
        waitUntil("events found") { events() == listOf("Real Betis - Girona") }
        // a found event that has started is not offered
        search("valencia")
        waitUntil("nothing found") { events().isEmpty() && "Real Betis - Girona" !in tree.texts() }
    }

    /**
     * ContentDescription is a list, so contains asks for an entry that is exactly "reminder". The
     * bells are kept in tree order, so index 0 is the first event listed.
     */
    private fun bells(): List<SemanticsNode> = tree.nodes().filter {
        it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("reminder") == true &&
            it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    /**
     * This holds the text of the latest toast Robolectric recorded, or null if none was shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Picks a lead time; its check (permission, time) answers on other threads. */
    private fun choose(leadTime: String) {
        tree.click(leadTime)
        // Ten rounds of 50 ms looper clock plus 50 ms real sleep, about half a second each way,
        // let results from other threads reach the main looper.
        repeat(10) { tree.idle(50); Thread.sleep(50) }
    }

    @Test
    fun aReminderIsSetShownAndRemovedAndUnpaidUsersGetOne() {
        val app = RuntimeEnvironment.getApplication()
        // Granting the permission lets the reminder's permission check pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val reminders = GlobalContext.get().get<EventNotificationRepository>()
        // The route's arguments are sportId 1 and leagueId 17, parsed by the EventScreen
        // destination in showScreens.
        activity.showScreens("${NavNames.SPORT_EVENT_SCREEN.name}/1/17")
        waitUntil("Premier League events") { events() == listOf("Arsenal - Chelsea", "Liverpool - Everton") && bells().size == 2 }
        // Arsenal - Chelsea starts in three hours
        tree.clickNode(bells()[0])
        waitText("Add notification")
        // A week before an event three hours away is in the past, so this lead time is refused
        // with a toast.
        tree.click("1 week before")
        waitUntil("past time refused") { toast() == "A reminder can't be set for the past" }
        choose("15 minutes before")
        tree.click("Done")
        waitUntil("reminder set") { toast() == "The notification has been set" && "Add notification" !in tree.texts() }
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(1, alarms.size)
        // Three hours is 180 minutes; less the 15-minute lead that gives 165. The two-minute
        // tolerance absorbs the time the test itself has taken.
        val expected = System.currentTimeMillis() + 165 * 60_000L
        assertTrue(Math.abs(alarms[0].triggerAtMs - expected) < 120_000)
        assertEquals(1, reminders.getAll().single().eid)

        // at that time the alarm shows the notification
        alarms[0].operation!!.send()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitUntil("notification posted") { notifications.allNotifications.size == 1 }
        assertEquals("Arsenal - Chelsea", notifications.allNotifications[0].extras.getString(Notification.EXTRA_TITLE))

        // tapping the lead time again removes the reminder
        tree.clickNode(bells()[0])
        waitText("Add notification")
        // Choosing the already set lead time deletes the reminder instead of setting it again.
        tree.click("15 minutes before")
        waitUntil("reminder removed") { toast() == "Notification deleted" && reminders.getAll().isEmpty() }
        choose("15 minutes before")
        tree.click("Done")
        waitUntil("reminder set again") { reminders.getAll().size == 1 && "Add notification" !in tree.texts() }

        // an unpaid user keeps one reminder: the second asks to buy premium
        tree.clickNode(bells()[1])
        waitText("Add notification")
        choose("1 day before")
        tree.click("Done")
        waitText("Buy premium to set more reminders")
        assertEquals(1, reminders.getAll().size)
        tree.click("Buy now")
        // The plain PAYWALL_UNIFIED route is expected, the destination without a previousScreen
        // argument.
        waitUntil("paywall") { nav.currentDestination?.route == NavNames.PAYWALL_UNIFIED.name }
    }
}
