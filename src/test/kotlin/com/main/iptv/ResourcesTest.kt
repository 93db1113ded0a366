/*
 * Checks that each module's checked-in R ids match what the packaged resources hold, and that the
 * layouts, strings, plurals and assets the code relies on resolve. The first test walks every
 * nested R class by reflection. For each field it compares the resource table's type and entry
 * name and the app's own R. The second test inflates layouts, applies RemoteViews and looks up the
 * views the code expects by id.
 */
package com.main.iptv

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton
import org.robolectric.RuntimeEnvironment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.main.iptv.base.R as BaseR
import com.main.iptv.player.R as PlayerR
import com.main.iptv.sport_events.R as SportR

// A plain Application hosts the resources
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Inflating through this wrapper gives the layouts the app theme's attributes; the plain
     * context is enough for the RemoteViews and the assets below.
     */
    private val themed = ContextThemeWrapper(context, BaseR.style.Theme_IPTV_7)

    @Test
    fun everyCheckedInIdNamesItsResource() {
        // Each module's R is loaded by name, so Class.forName throws and fails the test if one of
        // them is not on the test classpath.
        val classes = listOf("base", "billing", "player", "sport_events", "phone_media")
            .map { Class.forName("com.main.iptv.$it.R") }
        val names = mutableSetOf<String>()
        // Visits every nested type class of every module R and every field in it; the static
        // fields are read with getInt(null).
        for (r in classes) for (type in r.declaredClasses) for (field in type.declaredFields) {
            val id = field.getInt(null)
            val name = field.name
            // Entry names with dots appear in R with underscores, so the dots are swapped before
            // comparing: an entry a.b has to match the field a_b.
            assertEquals("$r ${type.simpleName}.$name", type.simpleName, context.resources.getResourceTypeName(id))
            assertEquals("$r ${type.simpleName}.$name", name, context.resources.getResourceEntryName(id).replace('.', '_'))
            // aapt's own R of the app agrees with the checked-in number
            assertEquals(id, R::class.java.declaredClasses.first { it.simpleName == type.simpleName }.getField(name).getInt(null))
            // Keys are type/name, so a field that several module R classes share counts once in
            // the set.
            names += "${type.simpleName}/$name"
        }
        // The set size pins the number of distinct resources across all five modules; adding or
        // removing one anywhere changes it and fails here.
        assertEquals(371, names.size)
        // Format arguments and plurals resolve through the packaged strings: the quantity 3 picks
        // the plural form and also fills its placeholder.
        assertEquals("Watch your IPTV playlists with this app: X", context.getString(BaseR.string.share_app_text, "X"))
        assertEquals("3 days", context.resources.getQuantityString(com.main.iptv.billing.R.plurals.unit_days, 3, 3))
    }

    @Test
    fun layoutsTheCodeInflatesHoldTheViewsItLooksUp() {
        val inflater = LayoutInflater.from(themed)
        assertTrue(inflater.inflate(BaseR.layout.banner, null) is FrameLayout)
        assertNotNull(inflater.inflate(BaseR.layout.native_ad, null))
        // Each lookup searches below the inflated root, and assertNotNull fails once a layout no
        // longer holds a view of that id and type.
        assertNotNull(inflater.inflate(PlayerR.layout.exoplayer_layout, null, false).findViewById<PlayerView>(PlayerR.id.player))
        assertNotNull(inflater.inflate(PlayerR.layout.chromecast_button, null, false)
            .findViewById<MediaRouteButton>(PlayerR.id.mediaRouteButton))
        inflater.inflate(R.layout.youtube, null).run {
            assertNotNull(findViewById<YouTubePlayerView>(R.id.youtube_player_view))
            assertNotNull(findViewById<ImageView>(R.id.img_movie_poster))
        }
        for (layout in listOf(SportR.layout.notification_collapsed, SportR.layout.notification_expanded)) {
            // Both notification layouts are applied into a throwaway FrameLayout parent. This
            // checks that the ids the code sets text on, and the control and banner views, exist
            // in each layout.
            val views = RemoteViews(context.packageName, layout)
            views.setTextViewText(SportR.id.time, "09:45")
            views.setTextViewText(SportR.id.event_title_notification, "Home - Away ")
            val view = views.apply(context, FrameLayout(context))
            assertEquals("09:45", view.findViewById<TextView>(SportR.id.time).text.toString())
            assertEquals("Home - Away ", view.findViewById<TextView>(SportR.id.event_title_notification).text.toString())
            assertNotNull(view.findViewById(SportR.id.control))
            assertNotNull(view.findViewById(SportR.id.banner))
        }
        // list("") lists the asset root, and the first entry ending in .m3u must be this exact
        // file name.
        assertEquals("Demo PlayList.m3u", context.assets.list("")!!.first { it.endsWith(".m3u") })
    }
}
