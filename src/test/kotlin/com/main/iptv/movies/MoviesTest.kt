/*
 * Tests the movie-rating screen end to end under Robolectric, with movie data from a StubServer
 * that serves the files under ../stubs/data. The server starts once for the class, and its URL
 * reaches the app through two system properties before any test runs. Each test starts Koin and
 * the app's units afresh, builds a themed activity and shows the movie screen. It then reads and
 * taps the Compose semantics tree through ComposeTree, polling with AppKoin.waitFor. The three
 * tests cover genre filtering with sort orders and paging, search with details, and favourites up
 * to the paywall.
 */
package com.main.iptv.movies

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.main.iptv.R
import com.main.iptv.base.SupremoInit
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.testing.RecordingNotifications
import com.main.iptv.testing.showScreens
import com.main.iptv.movie_rating.api.data.titles.Sort
import com.main.iptv.movie_rating.repository.MoviesRepository
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File

// Koin starts as App does and the movie screen
// sits under its NavHost route; the movie API is the stand-in server's, through the two settings
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h2000dp")
class MoviesTest {
    /**
     * Rebuilt in every setUp, so no test sees another test's activity or tree.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var tree: ComposeTree

    companion object {
        /**
         * Shared by all tests of the class; it is only started and stopped in the companion's
         * class-level hooks.
         */
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The base URL is read from the running server, so the properties below follow
            // whatever port it is on.
            server = StubServer.start(0, File("../stubs/data").toPath())
            // The API URL gets a trailing slash and the image URL does not; both are set before
            // any test's setUp starts Koin.
            System.setProperty("movie.api.url", server.baseUrl() + "/")
            System.setProperty("movie.images.url", server.baseUrl() + "/posters")
        }

        /**
         * Runs once, after the last test of the class.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun setUp() {
        // Starts Koin with every screen module and a notifications recorder; tearDown stops it
        // again, so each test gets new singletons.
        AppKoin.start(RecordingNotifications(), *AppKoin.screens)
        // Initialises the app's units on the Robolectric application; the completion callback is
        // left empty.
        SupremoInit(RuntimeEnvironment.getApplication()).initUnits { }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the not yet created activity, because Android applies a theme only
        // if it is set before the activity creates its views.
        activity = controller.get().apply { setTheme(R.style.Theme_IPTV_7) }
        // setup drives the activity through create, start and resume, so the tree below reads a
        // live window.
        controller.setup()
        tree = ComposeTree(activity)
        // Shows the app's screens with the movie screen's route as the start.
        activity.showScreens(NavNames.MOVIE_SCREEN.name)
    }

    /**
     * Koin refuses a second start while one is running, so it must be stopped before the next
     * test's setUp.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Resolved on each read, so it always uses the navigation object of the Koin instance that is
     * currently running.
     */
    private val nav get() = GlobalContext.get().get<AppNavigation>().navHost

    /**
     * Turns a timeout from AppKoin.waitFor into an error that names the awaited condition and
     * lists every text on screen.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = try {
        AppKoin.waitFor(done = done)
    } catch (e: AssertionError) {
        throw AssertionError("$what: not met; the screen shows ${tree.texts()}")
    }

    /**
     * Matches a whole text node exactly, not a substring of one.
     */
    private fun waitText(text: String) = waitUntil("\"$text\" shown") { text in tree.texts() }

    /** The titles the grid shows, in order. */
    private fun titles(vararg known: String) = tree.texts().filter { it in known }

    /**
     * The eleven titles the checks look for; titles(*released) keeps these in screen order and
     * drops every other text, such as genre names or the unreleased Tomorrow's Harvest.
     */
    private val released = arrayOf(
        "Harbor Lights", "Iron Orchard", "The Long Lunch", "Quiet Engines", "Rooftop Chase", "Paper Crowns",
        "Signal Lost", "Last Round", "Garden Party", "Northbound", "Night Shift Heroes",
    )

    /** The clickable icon (no text) in the row of [text]'s last node. */
    private fun iconBeside(text: String) = tree.nodes().filter { with(tree) { it.text() } == text }.last().boundsInRoot.let { row ->
        tree.nodes().first {
            // The first node in tree order that is clickable, has no text, and has its vertical
            // centre within the top and bottom of the row of the last node showing the text.
            it.config.contains(SemanticsActions.OnClick) && with(tree) { it.text() }.isEmpty() &&
                it.boundsInRoot.center.y in row.top..row.bottom
        }
    }

    /**
     * Sleeps 700 ms first so that the field's 600 ms guard cannot drop the request, because an
     * earlier focus change may have been recent.
     */
    private fun focusSearch(): androidx.compose.ui.semantics.SemanticsNode {
        // the field ignores focus changes within 600 ms of the last one
        Thread.sleep(700)
        // The first editable node in tree order is taken as the search field.
        val field = tree.nodes().first { it.config.contains(SemanticsProperties.EditableText) }
        // Invokes the focus action directly on the node; the !! throws if the node has no such
        // action.
        field.config[SemanticsActions.RequestFocus].action!!.invoke()
        // Lets the focus change settle for 300 ms before the caller types.
        tree.idle(300)
        return field
    }

    @Test
    fun genresFilterTheGridSortOrdersItAndTheEndLoadsTheNextPage() {
        // The genre row has loaded once one of its chips shows.
        waitText("Science Fiction")
        assertTrue(tree.texts().containsAll(listOf("All", "Popular", "Action", "Comedy", "Drama")))
        // pages of four follow one another as the grid reaches its end: every released title
        // with votes, best rated first, each once
        waitUntil("all pages") {
            // Eleven titles can only appear once the grid has loaded three pages of four, so this
            // wait covers the paging, the best-rated-first order and the absence of duplicates.
            titles(*released) == listOf(
                "Quiet Engines", "Northbound", "Harbor Lights", "Last Round", "Paper Crowns", "Iron Orchard",
                "Signal Lost", "The Long Lunch", "Night Shift Heroes", "Rooftop Chase", "Garden Party",
            )
        }

        // Selecting a genre replaces the grid with only that genre's titles.
        tree.click("Comedy")
        waitUntil("comedies") { titles(*released) == listOf("Paper Crowns", "The Long Lunch", "Night Shift Heroes", "Garden Party") }
        // each sort order, as the filter menu sets it (the menu's popup can't be driven here: it
        // keeps Robolectric's frame loop spinning); choosing the genre again reloads its grid
        val repository = GlobalContext.get().get<MoviesRepository>()
        // Each sort is paired with the order the four comedies must then take.
        for ((sort, order) in listOf(
            Sort.RATING_ASCENDING to listOf("Garden Party", "Night Shift Heroes", "The Long Lunch", "Paper Crowns"),
            Sort.YEAR_NEWEST to listOf("Night Shift Heroes", "Garden Party", "Paper Crowns", "The Long Lunch"),
            Sort.YEAR_OLDEST to listOf("The Long Lunch", "Paper Crowns", "Garden Party", "Night Shift Heroes"),
        )) {
            // Sets the sort through the repository, as the filter menu would, and then re-taps the
            // genre to reload the grid.
            runBlocking { repository.setSort(sort) }
            tree.click("Comedy")
            // The sort's name in the message shows which pass timed out.
            waitUntil("comedies by $sort") { titles(*released) == order }
        }
        // popular, worst rated first: only titles with 500 votes or more (not Garden Party, 300,
        // nor Signal Lost, 450), unreleased ones never
        runBlocking { repository.setSort(Sort.RATING_ASCENDING) }
        // Popular is loaded under the ascending rating sort that was set just above.
        tree.click("Popular")
        // Only the first four are checked, and the worst rated comes first.
        waitUntil("popular") { titles(*released).take(4) == listOf("Rooftop Chase", "Night Shift Heroes", "The Long Lunch", "Iron Orchard") }
        // The unreleased title must be absent from the screen altogether, not merely from the
        // released list.
        assertTrue("Tomorrow's Harvest" !in tree.texts())
    }

    @Test
    fun searchListsMatchingTitlesAndDetailsShowTheCast() {
        // Waits for the grid's first page before focusing the search.
        waitText("Harbor Lights")
        val field = focusSearch()
        // Once focused, the search shows its prompt text until something is typed.
        waitText("Start searching to get a list of movies here")
        // Types into the field through the SetText action, without a keyboard.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("garden"))
        waitUntil("search results") { titles(*released) == listOf("Garden Party") }
        // a second search replaces them with its own results
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("night"))
        // Only the second query's match remains, so the earlier results were replaced.
        waitUntil("second search results") { titles(*released) == listOf("Night Shift Heroes") }

        tree.click("Night Shift Heroes")
        // Tapping a result moves the nav host to the details route.
        waitUntil("details") { nav.currentDestination?.route == NavNames.MOVIE_DETAILS_SCREEN.name }
        // A cast line has the form "actor — role".
        waitText("Jordi Puig — Xavi")
        // The details show both the title and its synopsis.
        assertTrue(tree.texts().containsAll(listOf("Night Shift Heroes", "Three security guards stop a heist by accident.")))
    }

    @Test
    fun favouritesAreListedAndTheUnpaidLimitLeadsToThePaywall() {
        // Waits for the first page, which includes Garden Party.
        waitText("Garden Party")
        // For each title, the loop opens the details, taps the icon in the title's row, lets it
        // settle and pops back to the grid.
        for (title in listOf("Garden Party", "Rooftop Chase")) {
            waitText(title)
            tree.click(title)
            // The rating line is built per title, for example "★ 5.4" for Garden Party, so the
            // details are shown before the icon is tapped.
            waitText("★ " + if (title == "Garden Party") "5.4" else "5.9")
            tree.clickNode(iconBeside(title))
            tree.idle(500)
            // Goes back through the nav host directly, not through the app's back handling.
            nav.popBackStack()
            waitText("Favorites")
        }
        tree.click("Favorites")
        // Both orders are accepted, since the check only needs the two favourites.
        waitUntil("favourites tab") { titles(*released) == listOf("Garden Party", "Rooftop Chase") || titles(*released) == listOf("Rooftop Chase", "Garden Party") }

        // on the favourites tab the search filters the favourites
        val field = focusSearch()
        // On the Favorites tab, "roof" keeps Rooftop Chase and drops Garden Party.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("roof"))
        waitUntil("favourites found") { titles(*released) == listOf("Rooftop Chase") }
        // After the icon in the heading's row is tapped, Garden Party shows again.
        tree.clickNode(iconBeside("Favorite movies"))
        waitText("Garden Party")

        // a third favourite needs premium
        tree.click("Movie ratings")
        // Signal Lost must be on screen before it can be tapped.
        waitText("Signal Lost")
        tree.click("Signal Lost")
        // The details are open once the title's rating shows.
        waitText("★ 6.4")
        // With two favourites already saved, this third one is what reaches the paywall check.
        tree.clickNode(iconBeside("Signal Lost"))
        // Uses startsWith because the paywall's route string may continue past its base name.
        waitUntil("paywall") { nav.currentDestination?.route?.startsWith(NavNames.PAYWALL_UNIFIED.name) == true }
    }
}
